// Stand-in for an RxHttp call bound by RxLife: a GET on a worker thread, its JSON parsed with Gson into the class
// and handed to the observer on the main thread (f, then b; onError on failure), dropped once the screen is finishing.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import h.a.a.g.a;

public final class f_2<T> {
    private final String url;
    private final Class<T> type;
    private h_2 scope;

    public f_2(String url, Class<T> type) {
        this.url = url;
        this.type = type;
    }

    public f_2<T> g(h_2 scope) {
        this.scope = scope;
        return this;
    }

    public void a(a<T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T value = new Gson().fromJson(get(), type);
                main.post(() -> {
                    if (alive()) {
                        observer.f(value);
                        observer.b();
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (alive()) {
                        observer.onError(e);
                    }
                });
            }
        }).start();
    }

    private boolean alive() {
        return scope == null || !scope.activity.isFinishing();
    }

    private String get() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
