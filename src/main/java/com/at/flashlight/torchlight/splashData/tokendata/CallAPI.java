package com.at.flashlight.torchlight.splashData.tokendata;

import android.text.TextUtils;

import com.at.flashlight.torchlight.Glob;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls to the catalog server; callers run them off the main thread.
 */
public class CallAPI {

    public interface ResultCallBack {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String response);

        void onCancelled();
    }

    /**
     * GETs baseUrl + path, where an empty baseUrl stands for Glob.catalog_url. A 2xx answer goes to
     * onSuccess, any other answer or an I/O error (status -1) to onFailure, an interrupted call to
     * onCancelled.
     */
    public static void callGet(String baseUrl, String path, boolean useCaches, ResultCallBack callBack) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL((TextUtils.isEmpty(baseUrl) ? Glob.catalog_url : baseUrl) + path).openConnection();
            connection.setUseCaches(useCaches);
            int statusCode = connection.getResponseCode();
            String response = read(statusCode < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (statusCode >= 200 && statusCode < 300) {
                callBack.onSuccess(statusCode, response);
            } else {
                callBack.onFailure(statusCode, response);
            }
        } catch (InterruptedIOException e) {
            callBack.onCancelled();
        } catch (IOException e) {
            callBack.onFailure(-1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
