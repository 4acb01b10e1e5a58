/*
 * A viewer page built from its arguments bundle: newInstance stores the photo path, title, caption
 * and caption visibility, and onCreateView reads them back to fill the layout. The photo comes
 * from an ImageLoader. A cached drawable is set at once, and a miss is set later by an
 * ImageLoadTask keyed to the view's tag. Caption visibility is written back into the arguments on
 * every change, so it holds when the view or the activity is recreated.
 */
package com.mivorio.dev648448.app713880;

import android.os.Bundle;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the full-size photo with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageLoader imageLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is a plain field, not an argument, so it is lost when the system recreates
        // the fragment; onCreateView then makes its own.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Applied without animation, since the page is only just being built.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        ImageView photo = view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        // A page restored after recreation was not handed the activity's loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        String path = args.getString(ARG_PATH);
        // The tag records which path the view is waiting for; ImageLoadTask sets the image only
        // while the tag still equals that path.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new ImageLoadTask(photo, path));
        // A non-null result is a cache hit and is shown now. Clearing the tag also stops any later
        // ImageLoadTask for this path from setting the image again.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the reference gone, setCaptionsVisible only stores the state until a new view
        // exists, instead of changing a detached view.
        captionPanel = null;
    }

    /**
     * Kept in the arguments, so a state set before the view exists, or before recreation, applies
     * once the view is made. A hidden panel is INVISIBLE rather than GONE, so its fade-out shows.
     */
    public void setCaptionsVisible(boolean visible, boolean animated) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (animated) {
            // The animation is started from a posted runnable, so it runs on a later main-thread
            // pass, after the visibility change.
            captionPanel.post(new AnimationStarter(captionPanel, AnimationUtils.loadAnimation(getActivity(), visible ? android.R.anim.fade_in : android.R.anim.fade_out)));
        }
    }
}
