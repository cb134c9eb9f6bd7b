/*
 * Builds the plain string that is hashed into a request signature. The values are sorted, joined
 * with the empty separator, and the app_key string resource is appended. getAuth works on
 * name/value Parameter objects and is the one HttpTool uses; getAuthByValue does the same with
 * bare strings.
 */
package com.android.packagelib.http;

import com.android.packagelib.R;
import com.android.packagelib.application.LibsApplication;

import java.util.Arrays;
import java.util.List;

/**
 * 实现密钥构造过程
 */
public class App_Params_Key {
    /**
     * 密钥分隔符
     */
    private static final String Separator = "";

    /**
     * 获取待加密参数
     */
    public static String getAuth(List<Parameter> list) throws Exception {
        // A null or empty list returns an empty string without the app key, and so does any
        // exception caught in the try block.
        String result = "";
        try {
            if (list == null || list.size() == 0)
                return result;
            Parameter[] objArr = list.toArray(new Parameter[list.size()]);
            // Sorting by name and then value makes the result independent of map order; only
            // values are concatenated, so {b=2, a=1} gives "12" followed by the key.
            Arrays.sort(objArr);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < objArr.length; i++) {
                if (i != 0) {
                    buffer.append(Separator);
                }
                buffer.append(objArr[i].mValue);
            }
            // 软件的密钥（固定的）
            buffer.append(LibsApplication.getInstance().getString(R.string.app_key));
            result = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取待加密参数
     */
    public static String getAuthByValue(List<String> list) throws Exception {
        String result = "";
        try {
            if (list == null || list.size() == 0)
                return result;
            String[] objArr = list.toArray(new String[list.size()]);
            Arrays.sort(objArr);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < objArr.length; i++) {
                if (i != 0) {
                    buffer.append(Separator);
                }
                buffer.append(objArr[i]);
            }
            // 软件的密钥（固定的）
            buffer.append(LibsApplication.getInstance().getString(R.string.app_key));
            result = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
