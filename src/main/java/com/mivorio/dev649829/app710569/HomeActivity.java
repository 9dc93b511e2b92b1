/*
 * Shows a list of titles and, on a tap, opens the entry at the same position in a parallel array
 * of class names, either starting it as an activity or running Market178048's store link. The
 * opening step is wrapped in a Runnable handed to the app's interstitial helper, which decides
 * when it runs; the ad itself is shown only when showInterstitial returns true.
 */
package com.mivorio.dev649829.app710569;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: lists the entries of R.array.activity_000_classes and opens the one tapped,
 * through the interstitial helper.
 */
public class HomeActivity extends MivorioActivity implements AdapterView.OnItemClickListener {

    protected void setContentView() {
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The titles and classes arrays must line up by index, and the classes array must be at
        // least as long, or a tap here throws.
        final String className = getResources().getStringArray(R.array.activity_000_classes)[position];
        InterstitialHelper helper = getInterstitialHelper();
        Runnable openEntry = new Runnable() {
            @Override
            public void run() {
                openEntry(className);
            }
        };
        if (helper.showInterstitial(openEntry)) {
            helper.showAd(this);
        }
    }

    /**
     * An activity class is started; Market178048 opens its store link.
     */
    private void openEntry(String className) {
        // A name that does not resolve ends the click with an unchecked exception; a class that is
        // neither an activity nor Market178048 does nothing.
        try {
            Class<?> entry = Class.forName(className);
            if (Activity.class.isAssignableFrom(entry)) {
                startActivity(new Intent(this, entry));
            } else if (entry == Market178048.class) {
                new Market178048().runIntent(this);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
