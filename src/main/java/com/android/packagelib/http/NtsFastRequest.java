/*
 * Wraps one Volley request whose JSON reply is read into an HttpResult and handed to a single
 * HttpCallBackListener. parseNetworkResponse decodes the body and converts the data field into the
 * caller's class. Volley then calls deliverResponse with that result, or deliverError when
 * transport or parsing failed. The result field is shared by parsing and error delivery, so error
 * codes are written into whichever HttpResult it holds at that moment.
 */
package com.android.packagelib.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.packagelib.R;
import com.android.packagelib.application.LibsApplication;
import com.android.packagelib.utils.AppUtils;
import com.android.packagelib.utils.MD5Util;
import com.android.packagelib.utils.MyLog;
import com.android.packagelib.utils.MyToast;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * volley 请求封装处理
 *
 */
public class NtsFastRequest extends Request<HttpResult> implements Response.ErrorListener {

    protected static final String PROTOCOL_CHARSET = "utf-8";

    private final HttpCallBackListener mListener;

    private Map<String, String> parameters;

    private Class<?> clazz;

    private HttpResult result;

    String data;

    /**
     * Chooses GET when no parameters are given and POST otherwise.
     */
    public NtsFastRequest(String url, Map<String, String> parameters, HttpCallBackListener listener, Class<?> clazz) {
        this(parameters == null ? Request.Method.GET : Request.Method.POST, url, parameters, listener, clazz);
    }

    public NtsFastRequest(int method, String url, Map<String, String> parameters, HttpCallBackListener listener, Class<?> clazz) {
        // No Volley error listener is passed; failures are handled in the deliverError override
        // instead.
        super(method, url, null);
        mListener = listener;
        this.clazz = clazz;
        this.result = new HttpResult();
        this.parameters = parameters;
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        Log.e("http", error.getMessage(), error.fillInStackTrace());
        // The checks run in order, so subclasses of NetworkError such as NoConnectionError also
        // map to 1007, which sets no errmsg and keeps whatever message the result already held.
        if (error instanceof NetworkError) {
            result.errcode = 1007;
        } else if (error instanceof ParseError) {
            result.errcode = 1008;
            result.errmsg = "数据解析出错。";
        } else if (error instanceof AuthFailureError) {
            result.errcode = 1001;
            result.errmsg = "认证失败。";
        } else if (error instanceof ServerError) {
            result.errcode = 1003;
            result.errmsg = "服务器错误。";
        } else if (error instanceof TimeoutError) {
            result.errcode = 1010;
            result.errmsg = "请求超时。";

            MyToast.showShort(LibsApplication.getInstance(), "请求超时");
        } else {
            result.errcode = 1011;
            result.errmsg = "其他未知异常。";
        }
        Log.i("http", "........errcode = " + result.errcode + "...errmsg = " + result.errmsg + "........");
        // Listener exceptions are logged and dropped so they do not escape into Volley's delivery
        // code.
        if (mListener != null) {
            try {
                mListener.onBack(result);
            } catch (Exception e) {
                MyLog.e("error :" + e.getMessage());
            }
        }
        NtsHttpRequest.getInstance().cancelRequest();
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    protected void deliverResponse(HttpResult t) {
        if (mListener != null) {
            try {
                mListener.onBack(t);
            } catch (Exception e) {
                MyLog.e("error :" + e.getMessage());
            }
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        int versioncode = AppUtils.getVerCode(LibsApplication.getInstance());
        String packagename = AppUtils.getPackageName(LibsApplication.getInstance());
        String packageid = LibsApplication.getInstance().getString(R.string.packageid);
        String appkey = LibsApplication.getInstance().getString(R.string.app_key);
        Map<String, String> map = new HashMap<String, String>();
        map.put("User-Agent", LibsApplication.getInstance().usePostAgent());
        map.put("version", String.valueOf(versioncode));
        map.put("packagename", packagename);
        map.put("packageid", packageid);
        // The header signature is the MD5 of user agent, version code, package name, package id
        // and app key, joined in that order with no separator; e.g. agent "A", version 3, package
        // "p", id "i" and key "k" hash "A3pik".
        map.put("headersign", MD5Util.MD5(LibsApplication.getInstance().usePostAgent() + String.valueOf(versioncode)
                + packagename
                + packageid
                + appkey));

        return map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the body of POST requests; it already holds appid,
        // timeline and sign added by NtsHttpRequest.
        return parameters;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return super.getRetryPolicy();
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // Whatever policy is passed in, a fixed one is installed: 20000 ms initial timeout, one
        // retry, backoff multiplier 1.0.
        retryPolicy = new DefaultRetryPolicy(20000, 1, 1.0f);
        super.setRetryPolicy(retryPolicy);
        return null;
    }

    @Override
    protected Response<HttpResult> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the response headers; Volley's parser falls back
            // to ISO-8859-1 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            Log.i("http", "result = " + json);
            result = JSON.parseObject(json, HttpResult.class);
            // Only a successful reply (errcode 0) with data is converted. errmsg receives the raw
            // data JSON, then an object becomes an instance of clazz and an array becomes a List
            // of clazz. For example, data [{"id":1}] becomes a one-element list and errmsg holds
            // that JSON text. Scalar data is left as parsed.
            if (result.errcode == 0 && result.data != null) {
                result.errmsg = result.data.toString();
                if (result.data instanceof JSONObject) {
                    result.data = JSON.parseObject(result.data.toString(), clazz);
                } else if (result.data instanceof JSONArray) {
                    result.data = JSON.parseArray(result.data.toString(), clazz);
                }
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception je) {
            return Response.error(new ParseError(je));
        }
    }
}
