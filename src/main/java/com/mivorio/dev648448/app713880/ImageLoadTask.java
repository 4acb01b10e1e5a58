package com.mivorio.dev648448.app713880;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image only if the view still waits for that path: a recycled view whose tag now
 * names another path is left alone.
 */
final class ImageLoadTask implements ImageLoader.LoadCallback {
    private final ImageView view;
    private final String path;

    ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
