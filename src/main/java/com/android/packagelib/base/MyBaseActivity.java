/*
 * Base Activity whose openActivity helpers build an explicit Intent for a target Activity class,
 * attach an optional Bundle as extras and start it.
 */
package com.android.packagelib.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MyBaseActivity extends Activity {

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /** bundle 的内容作为 extras 传给目标 Activity */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
