/*
 * Builds StateListDrawable backgrounds from one to three drawable resource ids, deriving a
 * darkened image for the focused and pressed states when only a normal image is given. The class
 * extends View only to reach getResources(). One shared instance, created by getSingle on
 * LibsApplication.getInstance(), serves all callers, and setbg applies the built drawable to a
 * view.
 */
package com.android.packagelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.android.packagelib.application.LibsApplication;

public class BackgroundHelper extends View {

    private static BackgroundHelper helper = null;

    private BackgroundHelper(Context context) {
        super(context);
    }

    private Drawable getDrawableFocused(Bitmap bitmapOrg) {
        Bitmap bitmap = Bitmap.createBitmap(bitmapOrg.getWidth(),
                bitmapOrg.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix cMatrix = new ColorMatrix();
        // The matrix leaves alpha unchanged and subtracts 45 from each of red, green and blue,
        // darkening the copy; e.g. a pixel (200, 100, 30) becomes (155, 55, 0), because channels
        // clamp at 0.
        float[] src = new float[]{1, 0, 0, 0, -45, 0, 1, 0, 0, -45, 0, 0, 1,
                0, -45, 0, 0, 0, 1, 0, };
        cMatrix.set(src);
        Paint p = new Paint();
        p.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmapOrg, 0, 0, p);
        return new BitmapDrawable(this.getResources(), bitmap);
    }

    public static BackgroundHelper getSingle() {
        if (helper == null) {
            helper = new BackgroundHelper(LibsApplication.getInstance());
        }
        return helper;
    }

    public StateListDrawable getStateListDrawable(int... val) {
        StateListDrawable drawable = new StateListDrawable();
        if (val == null || val.length == 0) {
            return drawable;
        }
        Drawable normal = this.getResources().getDrawable(val[0]);
        Drawable focused = null;
        Drawable pressed = null;
        // One id uses the darkened copy for both focused and pressed, two ids use the second for
        // both, three ids give focused then pressed; with more ids no case matches and both stay
        // null.
        switch (val.length) {
            case 1: {
                // This branch requires the normal resource to be a BitmapDrawable; any other
                // drawable type makes the cast throw ClassCastException.
                Bitmap bm = ((BitmapDrawable) normal).getBitmap();
                focused = getDrawableFocused(bm);
                pressed = focused;
                break;
            }
            case 2: {
                pressed = this.getResources().getDrawable(val[1]);
                focused = pressed;
                break;
            }
            case 3: {
                focused = this.getResources().getDrawable(val[1]);
                pressed = this.getResources().getDrawable(val[2]);
                break;
            }
        }
        // A StateListDrawable uses the first entry whose states match, so pressed is added before
        // focused and plain enabled, and EMPTY_STATE_SET goes last as the fallback that matches
        // any state.
        drawable.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
        drawable.addState(View.ENABLED_FOCUSED_STATE_SET, focused);
        drawable.addState(View.ENABLED_STATE_SET, normal);
        drawable.addState(View.FOCUSED_STATE_SET, focused);
        drawable.addState(View.EMPTY_STATE_SET, normal);
        return drawable;
    }

    public void setbg(View view, int... val) {
        view.setBackgroundDrawable(getStateListDrawable(val));
    }
}
