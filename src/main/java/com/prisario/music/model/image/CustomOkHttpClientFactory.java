/*
 * Sets connect, read and write timeouts of 10, 30 and 45 seconds on the HTTP client builder passed
 * in.
 */
package com.prisario.music.model.image;

import androidx.annotation.Keep;

import bl.HttpClientBuilder;

import cl.TimeoutUtil;

@Keep
public class CustomOkHttpClientFactory {

    public void applyOkHttpClient(HttpClientBuilder builder) {
        builder.connectTimeout = TimeoutUtil.fromSeconds(10L);
        builder.readTimeout = TimeoutUtil.fromSeconds(30L);
        builder.writeTimeout = TimeoutUtil.fromSeconds(45L);
    }
}
