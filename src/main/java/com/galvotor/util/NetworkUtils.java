/*
 * Checks for a connected network, and resolves where a URL redirects to with a HEAD request.
 */
package com.galvotor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkUtils {
    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The URL that url redirects to, or url itself when it can't be reached. */
    public static String getRedirectUrl(String url) {
        try {
            // OkHttp follows redirects by default, so the response's request holds the final URL,
            // and HEAD avoids downloading a body. The call blocks and must run off the main
            // thread. An error status still returns the final URL; only an I/O failure or a
            // malformed url returns url unchanged.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).head().build()).execute();
            response.close();
            return response.request().url().toString();
        } catch (IOException | IllegalArgumentException e) {
            return url;
        }
    }
}
