/*
 * Sends signed form requests through one shared Volley queue. getInstance lazily builds the single
 * instance from the application object, which creates the queue and loads the API domain. request,
 * RequestTag, get and post each pass the caller's map through getAbsoluteParams, which adds appid,
 * password, timeline and sign, before queueing an NtsFastRequest. The API domain and the last
 * username are kept in the "config" preferences file.
 */
package com.android.packagelib.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.packagelib.R;
import com.android.packagelib.application.LibsApplication;
import com.android.packagelib.utils.MD5Util;
import com.android.packagelib.utils.MyLog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class NtsHttpRequest {

    private static final String KEY_API_DOMAIN = "api_domain";

    private static final String USERNAME = "username";

    private static Context mContext = null;

    private static NtsHttpRequest mBaseRequest;

    private static RequestQueue mQueue;

    /** 接口前缀 */
    private String mApiDomain;

    private SharedPreferences mSharedPreferences;

    private NtsHttpRequest(Context context) {
        mContext = context;
        mQueue = Volley.newRequestQueue(mContext);

        mSharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        // mApiDomain is still null at this point, so a missing key yields null and the home_url
        // string resource is used; a stored empty string falls back the same way.
        String apiDomain = mSharedPreferences.getString(KEY_API_DOMAIN, mApiDomain);
        if (!TextUtils.isEmpty(apiDomain)) {
            mApiDomain = apiDomain;
        } else {
            mApiDomain = context.getString(R.string.home_url);
        }

    }

    /**
     * 加上系统参数
     */
    private Map<String, String> getAbsoluteParams(Map<String, String> params) {
        if (params != null) {
            // Writes the caller's username on each call; a map without that key stores null, which
            // removes the saved username.
            mSharedPreferences.edit().putString(USERNAME, params.get(USERNAME)).commit();
        }

        Map<String, String> dataMap = new HashMap<String, String>();
        String appId = LibsApplication.instance.getString(R.string.appid);

        dataMap.put("appid", appId);

        // A deletepassword key is stripped from the caller's map and suppresses the default;
        // otherwise password "1" is added only when the caller sent none.
        if (params != null && params.containsKey("deletepassword")) {
            params.remove("deletepassword");
        } else if (params == null || !params.containsKey("password")) {
            dataMap.put("password", "1");
        }
        // 时间戳（秒）
        String timeline = new Date().getTime() / 1000 + "";
        dataMap.put("timeline", timeline);

        if (params != null) {
            // The caller's map is changed in place and must be mutable; system values overwrite
            // caller keys with the same name.
            params.putAll(dataMap);
            dataMap = params;
            // The signature is computed before "sign" is inserted, so it covers every other entry:
            // the lowercase MD5 of the sorted values plus the app key.
            String sign = MD5Util.MD5(HttpTool.caculateSign(dataMap)).toLowerCase();
            dataMap.put("sign", sign);
        } else {
            // 签名
            String sign = MD5Util.MD5(HttpTool.caculateSign(dataMap)).toLowerCase();
            dataMap.put("sign", sign);
        }

        return dataMap;
    }

    /**
     * The first call needs LibsApplication.instance to be set, since the constructor reads
     * preferences from it.
     */
    public static NtsHttpRequest getInstance() {
        if (mBaseRequest == null) {
            mBaseRequest = new NtsHttpRequest(LibsApplication.instance);
        }
        return mBaseRequest;
    }

    public void RequestTag(int httpMethod, String link, Map<String, String> params, HttpCallBackListener mListener, Class<?> clazz, String tag) {
        MyLog.e("http", link + "\n" + (params == null ? null : params.keySet()));
        NtsFastRequest request = new NtsFastRequest(httpMethod,link, getAbsoluteParams(params), mListener, clazz);
        request.setTag(tag);
        // NtsFastRequest's setRetryPolicy override installs its own fixed policy in place of
        // whatever is passed here.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        mQueue.add(request);
    }

    public void cancelRequest() {
        // Cancels queued requests whose tag is the singleton object itself.
        mQueue.cancelAll(mBaseRequest);
    }

    public void get(String link, Map<String, String> params, Class<?> clazz, HttpCallBackListener mListener) {
        request(Request.Method.POST, link, params, mListener, clazz);
    }

    public String getApiDomain() {
        return mApiDomain;
    }

    public void post(String link, Map<String, String> params, HttpCallBackListener mListener, Class<?> clazz) {
        request(Request.Method.POST, link, params, mListener, clazz);
    }

    public void request(int httpMethod, String link, Map<String, String> params, HttpCallBackListener mListener, Class<?> clazz) {
        Log.i("http", link + "\n" + (params == null ? null : params.keySet()));
        NtsFastRequest request = new NtsFastRequest(httpMethod,link, getAbsoluteParams(params), mListener, clazz);
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        mQueue.add(request);
    }

    public void setApiDomain(String apiDomain) {
        mApiDomain = apiDomain;
        // commit writes synchronously, so the constructor reads this domain on the next process
        // start.
        mSharedPreferences.edit().putString(KEY_API_DOMAIN, apiDomain).commit();
    }

}
