/*
 * Holds one request parameter as a name and value pair whose ordering drives signature building.
 * compareTo sorts by name and breaks ties by value; equals matches on both fields.
 */
package com.android.packagelib.http;

import java.io.Serializable;

/**
 * 实现参数的结构信息
 */
public class Parameter implements Serializable, Comparable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 5164951358145483848L;
    
    /**
     * 参数名
     */
    public String mName;
    
    /**
     * 参数值
     */
    public String mValue;

    /**
     * 构造函数
     * @param nameValue 设置参数的名称
     * @param valueValue 设置参数的值
     */
    public Parameter(String nameValue, String valueValue) {
        mName = nameValue;
        mValue = valueValue;
    }

    @Override
    public int compareTo(Object arg0) {
        // Because of this cast, comparing with anything other than a Parameter throws
        // ClassCastException, and a null name throws NullPointerException.
        Parameter obj = (Parameter)arg0;
        int result = mName.compareTo(obj.mName);
        if (result == 0) {
            // Values are compared only when names tie, which cannot happen for entries taken from
            // one map, so null values there do not throw here.
            result = mValue.compareTo(obj.mValue);
        }
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (null != obj) {
            if (this == obj) {
                result = true;
            } else {
                if (obj instanceof Parameter) {
                    Parameter obj2 = (Parameter)obj;
                    if (mName.equals(obj2.mName) && mValue.equals(obj2.mValue)) {
                        result = true;
                    }
                }
            }
        }
        
        return result;
    }

    public String getmName() {
        return mName;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }
}
