/*
 * Plain holder for the response envelope, with public fields and a no-arg constructor for the JSON
 * parser.
 */
package com.android.packagelib.http;

/**
 * 接口返回 {"errcode":0,"errmsg":"","data":...}，由 fastjson 解析
 */
public class HttpResult {
    public int errcode;
    public String errmsg;
    public Object data;

    public HttpResult() {
    }
}
