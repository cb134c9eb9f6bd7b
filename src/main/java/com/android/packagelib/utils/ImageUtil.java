/*
 * Image helpers that can be chained after a photo is picked: readPictureDegree gives the EXIF
 * rotation, getimage decodes a downsampled bitmap, rotaingImageView turns it upright, ImageCrop
 * cuts the centred square and zoomBitmap scales it.
 */
package com.android.packagelib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 选取图片后的处理：读旋转角度、按比例缩小读入、旋转、裁成正方形、缩放
 */
public class ImageUtil {
    private static final int MAX_WIDTH = 600;
    private static final int MAX_HEIGHT = 800;

    /** EXIF 里的旋转角度：0/90/180/270 */
    public int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF data cannot be read counts as unrotated.
            return 0;
        }
    }

    /** 按采样率读入，使图片不大于 600x800 左右；读不出时返回 null */
    public Bitmap getimage(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles the sample size while one more halving would still reach 600 wide or 800 high: a
        // 3000x4000 photo stops at a sample of 4 and decodes to 750x1000.
        while (opts.outWidth / (sample * 2) >= MAX_WIDTH || opts.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /** 旋转 angle 度；null 原样返回 */
    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // Multiples of 360, including 0, return the same bitmap object.
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // filter=true smooths the rotated pixels, and the result is a new bitmap sized to the
        // rotated bounds.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 居中裁成正方形 */
    public Bitmap ImageCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        // A 400x300 bitmap gives a 300-pixel square starting at x=50, y=0.
        return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
    }

    /** 缩放成边长 2*halfWidth 的正方形（二维码中间的头像） */
    public static Bitmap zoomBitmap(Bitmap bitmap, int halfWidth) {
        if (bitmap == null) {
            return null;
        }
        // The aspect ratio is not kept, so a non-square input is stretched into the square.
        return Bitmap.createScaledBitmap(bitmap, 2 * halfWidth, 2 * halfWidth, true);
    }
}
