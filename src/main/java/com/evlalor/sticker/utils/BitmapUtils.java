package com.evlalor.sticker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;

import java.io.File;

public class BitmapUtils {

    /**
     * Scales the bitmap to cover width x height, then crops the centre to exactly that size.
     */
    public static Bitmap getScaledCroppedBitmap(Bitmap src, int width, int height) {
        return ThumbnailUtils.extractThumbnail(src, width, height);
    }

    /**
     * The longest edge worth decoding: the longer side of the display.
     */
    public static int getMaxSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Decodes the file, downsampled by a power of two until its longer edge is at most maxSize.
     * Throws IllegalArgumentException when the file is not an image.
     */
    public static Bitmap getScaledBitmap(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int longest = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longest / sampleSize > maxSize) {
            sampleSize *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("Not an image: " + file);
        }
        return bitmap;
    }
}
