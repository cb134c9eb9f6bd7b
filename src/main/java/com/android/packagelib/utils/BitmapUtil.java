/*
 * Shrinks a JPEG image file in place. saveImg decodes the file with a sample size picked from its
 * width or height against a 600x800 box, getimage and compressImageSize then lower JPEG quality
 * until the encoding is at most 100 KB, and the decoded result is written back over the same file
 * at quality 80. comp applies the same two steps to an in-memory Bitmap, first re-encoding at
 * quality 50 when the full-quality JPEG exceeds 1024 KB.
 */
package com.android.packagelib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public class BitmapUtil {
    private static BitmapUtil bitmapUtil = null;
    private static final int QUALITY = 80;

    /**
     * 压缩图片（采用BitmapFactory.Options.inSampleSize的方式）
     */
    private Bitmap comp(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int w = 600;// 这里设置宽度为600f，
        int h = 800;// 这里设置高度为800f
        if ((baos.toByteArray().length / 1024) > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即让下一次写入覆盖之前的内容
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        // With inJustDecodeBounds set, decoding returns no Bitmap and only fills outWidth and
        // outHeight; the second decode reads from a fresh stream over the same bytes, since this
        // one has been consumed.
        Bitmap bitmap1 = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int rw = newOpts.outWidth;
        int rh = newOpts.outHeight;
        int be = 1;// be=1表示不缩放
        // Example: 2400x1800 is wider and over 600, so be = (int)(2400 / 600f) = 4; a square image
        // matches neither branch and keeps be = 1 however large it is.
        if (rw > rh && rw > w) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / (float) w);
        } else if (rw < rh && rh > h) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / (float) h);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap1 = BitmapFactory.decodeStream(new ByteArrayInputStream(
                baos.toByteArray()), null, newOpts);
        return compressImageSize(bitmap1);// 压缩好比例大小后再进行质量压缩
    }

    /**
     * 压缩图片（采用compress方法）
     */
    private Bitmap compressImageSize(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        int size = 100;// 单位Kb
        // Quality drops by 10 per pass, so there are at most 10 re-encodes; at quality 0 the loop
        // stops even if the data is still above 100 KB.
        while ((baos.toByteArray().length / 1024) > size && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        // The result is a new Bitmap with the input's pixel dimensions; only the JPEG quality of
        // its pixels changes.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(
                baos.toByteArray()), null, null);
    }

    public static BitmapUtil getSingle() {
        if (bitmapUtil == null) {
            bitmapUtil = new BitmapUtil();
        }
        return bitmapUtil;
    }

    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int hh = 800;// 这里设置高度为800f
        int ww = 600;// 这里设置宽度为600f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Example: 1000x3000 is taller and over 800, so be = (int)(3000 / 800f) = 3.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / (float) ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / (float) hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        // decodeFile gives null for an unreadable or non-image file, including an empty file that
        // saveImg has just created.
        return bitmap == null ? null : compressImageSize(bitmap);// 压缩好比例大小后再进行质量压缩
    }

    public boolean saveImg(String imgPath) {
        File file = new File(imgPath);
        // A missing file is created empty, together with its parent directories, so getimage finds
        // nothing to decode and the method returns false; imgPath must have a parent directory.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Bitmap bitmap = getimage(imgPath);
        if (bitmap == null) {
            return false;
        }
        boolean result = false;
        try {
            // This overwrites the source file with JPEG data at QUALITY whatever its original
            // format, and result becomes false if compress fails or any exception is thrown.
            FileOutputStream out = new FileOutputStream(file);
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.close();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        // recycle frees the pixel memory, so the bitmap must not be drawn or read afterwards.
        bitmap.recycle();
        return result;
    }
}
