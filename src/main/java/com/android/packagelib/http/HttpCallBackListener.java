/*
 * Receives the HttpResult of a request, on success or on error.
 */
package com.android.packagelib.http;

public interface HttpCallBackListener {
    void onBack(HttpResult result);
}
