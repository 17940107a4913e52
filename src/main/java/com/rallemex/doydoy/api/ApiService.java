package com.rallemex.doydoy.api;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP GET behind every AsyncTask in this package. OkHttp encodes the raw values (spaces and
 * the like) that the callers format into the URL.
 */
public class ApiService {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static String get(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
