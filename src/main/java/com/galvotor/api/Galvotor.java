/*
 * Caches one Retrofit-backed API service per combination of base URL, token and exhibitor id, so
 * callers with the same config share one OkHttp client. getInstance builds the key. On a miss, the
 * constructor chains GalvotorInterceptor's headers and then a lambda adding the token and
 * exhibitor headers. It then creates the service with the synchronous call adapter and the shared
 * Gson.
 */
package com.galvotor.api;

import com.galvotor.api.config.ApiConfig;
import com.galvotor.api.config.Constants;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The API client: one per base URL, token and exhibitor, each with its own OkHttp client and
 * Retrofit service.
 */
public class Galvotor {
    public static final Gson GSON = new Gson();

    /**
     * Only getInstance reads or writes this map, and it does so under the class lock.
     */
    private static final Map<String, Galvotor> sInstances = new HashMap<>();

    private final GalvotorService mService;

    private Galvotor(ApiConfig config) {
        final String token = config.getToken();
        // Token and exhibitor are read once here, so a later setToken on the config does not reach
        // this client; a null one sends no header.
        final Long exhibitorId = config.getExhibitorId();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new GalvotorInterceptor(config.getUserAgent()))
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    if (token != null) {
                        builder.header(Constants.TOKEN_HEADER_KEY, token);
                    }
                    if (exhibitorId != null) {
                        builder.header(Constants.EXHIBITOR_HTTP_HEADER, exhibitorId.toString());
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        mService = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(client)
                .addCallAdapterFactory(new SyncCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build()
                .create(GalvotorService.class);
    }

    public static synchronized Galvotor getInstance(ApiConfig config) {
        String key = config.getBaseUrl() + " " + config.getToken() + " " + config.getExhibitorId();
        Galvotor galvotor = sInstances.get(key);
        if (galvotor == null) {
            galvotor = new Galvotor(config);
            sInstances.put(key, galvotor);
        }
        return galvotor;
    }

    public GalvotorService getService() {
        return mService;
    }
}
