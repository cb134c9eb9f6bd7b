/*
 * Declares the operations a dialing component offers: hooks taking an Activity, Bundle or Intent
 * that are forwarded from a host Activity's lifecycle, plus exit, account removal, login and a
 * call request that each receive a Context.
 */
package com.android.packagelib.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 一键拨号接口
 */
public interface IDialCall {

    /**
     * 初始化，在主方法中调用
     */
    void init(Activity activity, Class<? extends Activity> targetActivity);

    /**
     * 在oncreate中调用
     */
    void onCreate(Bundle savedInstanceState, Activity activity);

    /**
     * 在onresume中调用
     */
    void onResume();

    /**
     * 在onNewIntent中调用
     */
    void onNewIntent(Intent intent);

    /**
     * 退出，在用户的退出按钮处调用
     */
    void exit();

    void removeAccount(Context context);

    void login(Context context, String account, String pwd, String content, String notifyKey);

    void doCall(Context context, String phone, String content);
}
