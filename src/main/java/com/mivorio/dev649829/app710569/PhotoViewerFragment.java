/*
 * Builds one gallery page from its argument bundle: Glide loads the photo from the app's assets,
 * the photo is registered for the activity's context menu, and the title and caption texts are
 * set. Caption visibility lives in the arguments, so setCaptionsVisible updates the bundle and,
 * when the page has a view, the shown caption through the shared CaptionManager.
 */
package com.mivorio.dev649829.app710569;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the gallery: the asset photo through Glide, with its title and caption. The photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Set by newInstance but not kept in the arguments, so a fragment the system recreates starts
     * with null here.
     */
    private CaptionManager captionManager;
    /**
     * Null while the page has no view, which setCaptionsVisible checks before touching it.
     */
    private View captionLayout;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, CaptionManager captionManager) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.captionManager = captionManager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (captionManager == null) {
            // A page the system recreated gets the app's manager.
            captionManager = CaptionManager.getInstance(getActivity());
        }
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        Glide.with(getActivity()).load("file:///android_asset/" + args.getString(ASSET_PATH)).into(photo);
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionLayout = view.findViewById(R.id.captionLayout);
        // The first display never animates, so a page created while captions are hidden simply
        // starts hidden.
        captionManager.setCaptionVisible(captionLayout, args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view means a later toggle only updates the arguments.
        captionLayout = null;
    }

    /**
     * Kept in the arguments, so the page's view follows it when it is made again.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionLayout != null) {
            captionManager.setCaptionVisible(captionLayout, visible, animate);
        }
    }
}
