/*
 * Base activity that passes its context and every configuration change through LocaleHelper.
 * attachBaseContext wraps the context before the superclass sees it. onCreate initializes
 * ActivityTracker and registers with LocaleHelper, onResume refreshes, and onDestroy unregisters
 * before the superclass tears down.
 */
package app.db;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import host.ContextHost;
import app.locale.LocaleHelper;
import app.core2.ActivityTracker;

public abstract class BaseActivity extends ContextHost {
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.wrapContext(context));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(LocaleHelper.adjustConfiguration(this, configuration));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityTracker.getInstance().init(this.getApplication(), null);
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
