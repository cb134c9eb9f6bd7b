/*
 * Shows a modal progress dialog with an animated spinner and an optional message line. The
 * constructor stores the message. onCreate inflates the progress_custom layout and either hides or
 * fills its message view. onWindowFocusChanged then starts the spinner's frame animation. Errors
 * in either step are printed and swallowed, so the dialog still appears without the text or the
 * animation.
 */
package com.android.packagelib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.packagelib.R;

public class CustomProgress extends Dialog {

    private View contentView;
    private Context context;
    private String message;

    public CustomProgress(Context context, String message) {
        super(context, R.style.Custom_Progress);
        this.context = context;
        this.message = message;
    }

    /**
     * Leaves message null, so onCreate hides the message view.
     */
    public CustomProgress(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.progress_custom, null);
            //设置内容视图
            setContentView(contentView);
            if (message == null || message.length() == 0) {
                findViewById(R.id.message).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.message)).setText(message);
            }

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            ImageView spinnerImageView = (ImageView) findViewById(R.id.spinnerImageView);
            // The spinner animation is the ImageView's background drawable; it is started here
            // rather than in onCreate because the view is attached to a window by now.
            AnimationDrawable spinnerAnimation = (AnimationDrawable) spinnerImageView.getBackground();
            spinnerAnimation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
