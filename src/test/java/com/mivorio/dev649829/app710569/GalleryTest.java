/*
 * Robolectric tests of the gallery: the starting page, title, Up and style; the Glide-loaded photo
 * and its texts; caption toggling across recreation; the photo's context menu; and the content
 * banner. Each test reaches the gallery by tapping home entry 0 and replaying the intent that tap
 * started, with "index_position" choosing the first page.
 */
package com.mivorio.dev649829.app710569;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import adnetwork.BannerView;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Taps the home screen's entry and returns the activity it starts. */
    static Intent openEntry(int position) {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // HomeActivity's content view is the ListView itself, so it is the first child of
        // android.R.id.content.
        ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        // No interstitial is loaded here; the tap's started intent is read back without building
        // the started activity, null if nothing started.
        shadowOf(list).performItemClick(position);
        return shadowOf(home).getNextStartedActivity();
    }

    static ActivityController<Gallery115913_Content> openGallery(int index) {
        return Robolectric.buildActivity(Gallery115913_Content.class, openEntry(0).putExtra("index_position", index)).setup();
    }

    static View page(Gallery115913_Content gallery, int position) {
        // The page's fragment must already exist at that position, or this throws.
        return gallery.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    @Test
    public void opensOnIndexPositionWithTitleUpAndPinnedStyle() {
        Gallery115913_Content gallery = openGallery(2).get();
        assertEquals(2, gallery.pager.getCurrentItem());
        assertEquals("Photos", gallery.getTitle().toString());
        assertTrue((gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        TypedValue overlay = new TypedValue();
        gallery.getTheme().resolveAttribute(android.R.attr.windowActionBarOverlay, overlay, true);
        // A 0 result means the action bar does not overlay the content, as the pinned detail style
        // is expected to set.
        assertEquals(0, overlay.data);

        shadowOf(gallery).clickMenuItem(android.R.id.home);
        // Up goes through MivorioActivity: the launch intent brings HomeActivity back and the
        // gallery finishes.
        assertEquals(HomeActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void pageShowsPhotoThroughGlideInArgb8888WithTitleAndCaption() throws InterruptedException {
        View page = page(openGallery(0).get(), 0);
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Glide decodes off the main thread and delivers on it, so the loop idles the main looper
        // up to 250 times, 20 ms apart, about five seconds in all.
        for (int i = 0; i < 250 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        // Both colours are packed ARGB ints compared as numbers, so the tolerance bounds their
        // whole difference, not each channel.
        assertEquals(0xFFC62828, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2), 0x0A0A0A);
        assertEquals("Red", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("The first photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() {
        ActivityController<Gallery115913_Content> controller = openGallery(0);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // With page 0 current, the pager keeps one page on each side by default, so pages 0 and 1
        // have views and both must hide.
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.captionLayout).getVisibility());
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.captionLayout).getVisibility());

        Gallery115913_Content recreated = controller.recreate().get();
        recreated.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 2 gets its view only after recreation, so its hidden caption shows the toggled
        // state survived.
        assertEquals(View.GONE, page(recreated, 2).findViewById(R.id.captionLayout).getVisibility());

        shadowOf(recreated).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(recreated, 2).findViewById(R.id.captionLayout).getVisibility());
    }

    @Test
    public void longPressOnPhotoOpensContextMenu() {
        Gallery115913_Content gallery = openGallery(0).get();
        assertTrue(page(gallery, 0).findViewById(R.id.photo).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getItem(0).toString());
        shadowOf(menu).clickOnItem(1);
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser intent does.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void contentBannerGoesIntoTheGalleryLayoutAndRefreshesOnPause() {
        ActivityController<Gallery115913_Content> controller = openGallery(0);
        ViewGroup adLayout = (ViewGroup) controller.get().findViewById(R.id.contentAdLayout);
        BannerView banner = (BannerView) adLayout.getChildAt(0);
        // "content-banner" is the ad unit of Placement.CONTENT; pausing must add exactly one load
        // request, the one refreshAds adds for each live banner.
        assertEquals("content-banner", banner.adUnitId);
        int loads = banner.loadRequests;
        controller.pause();
        assertEquals(loads + 1, banner.loadRequests);
    }
}
