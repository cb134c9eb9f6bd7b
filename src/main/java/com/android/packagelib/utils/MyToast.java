/*
 * Shows a short message through ToastUtil from any thread: on the main thread it shows at once,
 * otherwise the call is posted to the main looper.
 */
package com.android.packagelib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 短提示：交给 ToastUtil 显示（应用 Context），非主线程时转到主线程。
 */
public class MyToast {

    public static void showShort(Context context, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtil.show(text);
        } else {
            // A Handler bound to the main looper runs the display on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(text);
                }
            });
        }
    }
}
