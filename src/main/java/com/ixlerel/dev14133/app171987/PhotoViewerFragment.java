/*
 * Builds one gallery page from its arguments. newInstance packs the asset path, title, caption and
 * caption flag. onCreateView decodes the asset into the image, fills the texts, registers the
 * photo for the context menu and applies the stored caption state without animation.
 * setCaptionVisible writes the arguments before touching the view, so a page whose view is gone or
 * not yet made picks up the latest state in its next onCreateView, and also after the fragment is
 * recreated.
 */
package com.ixlerel.dev14133.app171987;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One gallery page: the photo decoded from its asset, with its title and caption. Path, title,
 * caption and caption state live in the arguments, so a recreated page shows the same photo. A
 * long press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private View captionPanel;

    /**
     * Pages must be created here, because setCaptionVisible and onCreateView read getArguments and
     * expect these keys.
     */
    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, PhotoPreferences preferences) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        try {
            // The path is relative to the app's assets folder.
            InputStream in = inflater.getContext().getAssets().open(args.getString(ARG_PATH));
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Not animated, so a page made with captions hidden starts hidden instead of fading out.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared together with the view, so later calls only update the arguments.
        captionPanel = null;
    }

    /** Keeps the state for a view made later; a view that exists changes now, fading if animated. */
    public void setCaptionVisible(boolean visible, boolean animated) {
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        if (animated) {
            captionPanel.startAnimation(AnimationUtils.loadAnimation(captionPanel.getContext(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
