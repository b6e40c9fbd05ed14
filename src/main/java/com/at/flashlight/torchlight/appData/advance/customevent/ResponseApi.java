/*
 * Callback with three outcomes: response data, a failure message, or no network.
 */
package com.at.flashlight.torchlight.appData.advance.customevent;

public interface ResponseApi {

    void onResponse(String data);

    void onFailed(String failedMessage);

    void onNetworkNotAvailable();
}
