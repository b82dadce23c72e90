/*
 * Base activity that routes lifecycle points through LocaleHelper: the base context is wrapped
 * before attach, a changed configuration is adjusted before super handles it, the activity is
 * passed in after creation and on each resume, and reported before destruction.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import app.locale.LocaleHelper;

public abstract class LocaleActivity extends Activity {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LocaleHelper.adjustConfiguration(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyToActivity(this);
    }

    @Override
    public void onDestroy() {
        LocaleHelper.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        LocaleHelper.onActivityCreated(this);
    }
}
