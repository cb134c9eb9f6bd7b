/*
 * Builds one set of Universal Image Loader display options and uses it for every setViewImage call
 * on the shared ImageLoader.
 */
package com.android.packagelib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.android.packagelib.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用 LibsApplication 初始化好的 ImageLoader 显示网络图片，空地址和失败时显示默认图
 */
public class ImageLoaderManager {
    private final DisplayImageOptions options;

    public ImageLoaderManager(Context context) {
        // These options cache each image in memory and on disk, so a repeated URL is served from
        // the cache.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void setViewImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
