/*
 * Turns a parameter map into the pre-hash signing string by wrapping each entry as a Parameter and
 * handing the list to App_Params_Key.getAuth.
 */
package com.android.packagelib.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpTool {

    /**
     * 生成参数的标记
     */
    public static String caculateSign(Map<String, String> params) {
        // A null map throws here before getAuth is reached.
        List<Parameter> list = new ArrayList<>();
        Iterator<String> keys = params.keySet().iterator();
        while(keys.hasNext()){
            String key = keys.next();
            list.add(new Parameter(key, params.get(key)));
        }
        String sign = null;
        try {
            sign = App_Params_Key.getAuth(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }
}
