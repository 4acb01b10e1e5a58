package com.mivorio.dev648448.app713880;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The largest bitmap the display can draw, as MaxTextureSizeLinearLayout records it, and a
 * decoder that keeps images within it.
 */
final class TextureLimits {
    static int maxWidth = 2048;
    static int maxHeight = 2048;

    /**
     * Decodes the stream downsampled by the smallest power of two that brings both sides within
     * the limits.
     */
    static Bitmap decodeBitmap(InputStream stream) throws IOException {
        InputStream in = stream.markSupported() ? stream : new BufferedInputStream(stream);
        in.mark(Integer.MAX_VALUE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.reset();

        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeStream(in, null, options);
    }
}
