package com.jm.jy.bean;

import java.io.Serializable;

/**
 * 升级的Bean类
 */
public class UpdateBean implements Serializable {
    /**
     * An int, so it can be compared directly; forced stays a string.
     */
    public int version;// 最新版本号
    public String msg;// 升级log
    public String url;// 下载路径
    public String forced;// 是否强制更新
}
