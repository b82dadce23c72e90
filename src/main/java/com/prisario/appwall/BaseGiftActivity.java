/*
 * Base of the ad library's and app wall's own full-screen screens (the app open loading screen,
 * the full-screen native ad): a plain AppCompat activity in the app's language.
 */
package com.prisario.appwall;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.locale.LocaleHelper;

public abstract class BaseGiftActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.wrapContext(context));
    }
}
