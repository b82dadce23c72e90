/*
 * Sets connect, read and write timeouts of 10, 30 and 45 seconds on the HTTP client builder passed
 * in.
 */
package com.prisario.music.model.image;

import androidx.annotation.Keep;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@Keep
public class CustomOkHttpClientFactory {

    public void applyOkHttpClient(OkHttpClient.Builder builder) {
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(45L, TimeUnit.SECONDS);
    }
}
