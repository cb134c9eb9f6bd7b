package com.android.packagelib.module;

import android.content.Context;

/**
 * 推送接口
 */
public interface IPush {
    /**
     * 初始化，必须在application中调用
     */
    void appCreateInit(Context app);

    /**
     * 绑定时调用
     *
     * @param alias    账号
     */
    void bind(Context mContext, String alias);

    /**
     * 用户退出登陆时解绑，最好在用户名密码框收焦点时解绑
     */
    void unBindForApp(Context context);

    /**
     * 设置标签
     */
    void setTags(Context mContext, String[] tags);
}
