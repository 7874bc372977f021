package com.welvelia.karaokeonline.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.filter.PreferenceUtils;
import app.filter.SongFilter;

/**
 * Shared work of the YouTube Data API fetchers: one GET of base URL + endpoint with the given
 * parameters on a background thread, the body parsed with Gson into the result class, and on the
 * main thread the result handed to the success listener or an error message to the error listener.
 */
public abstract class ApiFetcher {

    public interface SuccessListener {
        void onSuccess(Object response);
    }

    public interface ErrorListener {
        void onError(String error);
    }

    static final String DEFAULT_BASE_URL = "https://www.googleapis.com/youtube/v3/";

    private final String endpoint;
    private final Class<?> resultClass;
    private final String[] defaults;
    private SuccessListener successListener;
    private ErrorListener errorListener;

    /**
     * @param defaults name/value pairs sent unless the caller's parameters give the same name
     */
    ApiFetcher(String endpoint, Class<?> resultClass, String... defaults) {
        this.endpoint = endpoint;
        this.resultClass = resultClass;
        this.defaults = defaults;
    }

    void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Requests the endpoint with the caller's parameters, the defaults and the API key; the base
     * URL is the "ApiBaseUrl" setting. Exactly one of onSuccess / onError follows.
     */
    public void fetch(HashMap<String, String> params, Context context) {
        Map<String, String> all = new LinkedHashMap<>();
        for (int i = 0; i < defaults.length; i += 2)
            all.put(defaults[i], defaults[i + 1]);
        all.putAll(params);
        all.put("key", SongFilter.apiKey);
        final String url = PreferenceUtils.getString(context, "ApiBaseUrl", DEFAULT_BASE_URL)
                + endpoint + "?" + query(all);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = get(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (successListener != null)
                                successListener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    Log.e("ApiFetcher", endpoint + ": " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null)
                                errorListener.onError(e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    private Object get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299)
                throw new Exception("HTTP " + code + " " + connection.getResponseMessage());
            Object result;
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                result = new Gson().fromJson(reader, resultClass);
            }
            if (result == null)
                throw new Exception("empty answer");
            return result;
        } finally {
            connection.disconnect();
        }
    }

    private static String query(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null)
                    continue;
                if (query.length() > 0)
                    query.append('&');
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            Log.e("ApiFetcher", "UTF-8 missing");
        }
        return query.toString();
    }
}
