/*
 * Bundles many unrelated callback roles into one class. Its single target field holds whatever
 * object a constructor chose, and each interface method casts target to the type it needs. An
 * instance therefore works only through the methods that match its target, such as a RecyclerView
 * for the seek callbacks, a ContentInfo.Builder for the content methods or a MeasurementHost for
 * onFetchComplete; any other call throws ClassCastException. getInstance keeps one shared instance
 * built around a country database holder.
 */
package app.router;

import app.ads.TypedHolder;

import app.task.AudioFocusManager;
import app.task.MusicUtils;
import app.task.NetworkStateReceiver;
import app.task.PlayerQueueManager;
import app.task.SleepTimer;

import app.safelock.SafeLockEventListener;

import android.app.Activity;
import android.app.Application;
import android.app.BroadcastOptions;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.equalizer2.EqualizerPreset;

import bl.Exceptions;

import com.google.android.gms.internal.ads.jy1;
import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.base.activity.BFragment;
import com.prisario.music.activity.ActivityBillingPurchase;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivitySearch;
import com.prisario.music.activity.ActivityWidgetConfig;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.fragment.FragmentPlayList;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import exceptions.AppSetIdException;

import app.widget.BackgroundStyle;

import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.ws.commons.serialize.XMLWriterImpl;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import androidx.core.os.HandlerCompat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.helpers.AttributesImpl;

import app.hashing.UrlHasher;

import app.locale.LocaleHelper;

import r0.ContentBuilder;
import androidx.core.view.ContentInfoCompat;

import xmlrpc.serializer.SerializerFactory;

import app.listeners2.ProcessKiller;

import app.music.data.CountryDatabaseHelper;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.CrashHandler;
import app.core2.TaggedHolder;
import app.core2.ActionCallback;

import app.image.transform.ThemeManager;

import storage.DatabaseHandle;

import z7.AppConfig;
import z7.AppLogger;
import z7.BroadcastCompat;
import z7.FetchCallback;
import z7.MeasurementHost;

public final class AppDelegate implements ActionCallback, callback.DataCallback, OnMenuItemClickListener, app.music.view.SeekListener, ContentBuilder, app.core2.ApplicationListener, app.database.DatabaseTask, FetchCallback {
    /**
     * Volatile, so the double-checked lazy creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile AppDelegate instance;
    /**
     * Set exactly once by every constructor; its runtime type decides which interface methods can
     * be called without a ClassCastException.
     */
    public final Object target;

    /**
     * Chooses the target by a type code: 8 gives an asynchronous main-thread Handler, 10 a
     * serializer picked by probing XML writing, 11 a ProcessKiller, and every other code an
     * AppSetIdException.
     */
    public AppDelegate(int type) {
        switch (type) {
            case 8:
                {
                    Looper mainLooper = Looper.getMainLooper();
                    Handler handler;
                    // From API 28 the public factory is used. Earlier releases reach the same
                    // asynchronous Handler by calling the three-argument constructor through
                    // reflection, with true as the async flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        handler = HandlerCompat.createAsync(mainLooper);
                    } else {
                        // Async handler constructor is hidden before API 28
                        try {
                            handler = Handler.class
                                    .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                    .newInstance(mainLooper, null, Boolean.TRUE);
                        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                                    e);
                            // If reflection cannot find or call the constructor, an ordinary
                            // synchronous main-thread Handler is used instead, so construction
                            // still succeeds.
                            handler = new Handler(mainLooper);
                        } catch (InvocationTargetException e) {
                            // An exception thrown inside the constructor itself is unwrapped:
                            // runtime exceptions and errors are rethrown as they are, and anything
                            // else goes through Exceptions.rethrow.
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            Exceptions.rethrow(cause);
                            // Ends the branch under Java's definite-assignment rule, so handler is
                            // known to be set on every path that reaches the assignment to target.
                            throw null;
                        }
                    }
                    target = handler;
                    return;
                }
            case 10:
                {
                    UrlHasher hasher;
                    // Probe whether SAX-based XML writing works on this device
                    try {
                        // Writes a minimal empty test element to a StringWriter. Catching
                        // Throwable rather than Exception means that errors, such as missing-class
                        // failures, also select the UrlHasher fallback. Both choices are built
                        // with the argument 7.
                        XMLWriterImpl xmlWriter = new XMLWriterImpl();
                        xmlWriter.setWriter(new StringWriter());
                        xmlWriter.startDocument();
                        xmlWriter.startElement("", "test", "test", new AttributesImpl());
                        xmlWriter.endElement("", "test", "test");
                        xmlWriter.endDocument();
                        hasher = new SerializerFactory(7);
                    } catch (Throwable e) {
                        hasher = new UrlHasher(7);
                    }
                    target = hasher;
                    return;
                }
            case 11:
                target = new ProcessKiller();
                return;
            default:
                target = new AppSetIdException(null);
                return;
        }
    }

    /**
     * Double-checked locking. The unsynchronized first read keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both passed the first check from each
     * building an instance. The shared instance holds the application context rather than the
     * caller's context.
     */
    public static AppDelegate getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDelegate.class) {
                if (instance == null) {
                    instance = new AppDelegate(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * While the seek bar is being dragged, the enclosing RecyclerView is told not to intercept
     * touches, so the drag is not taken over as a list scroll; onSeekStop lifts this again.
     */
    @Override
    public void onSeekStart(com.prisario.music.view.SeekBar seekBar) {
        ((RecyclerView) target).requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onSeekProgress(com.prisario.music.view.SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes set the volume, so progress set from code never feeds back into
        // AudioFocusManager.
        if (fromUser) {
            AudioFocusManager.getInstance().setVolume(progress);
        }
    }

    @Override
    public void accept(Object obj) {
        // Appends the picked image Uri to the feedback list, hands the list back to the adapter
        // and scrolls to its last position. With two images already listed, the size becomes 3 and
        // the list scrolls to position 2.
        Uri uri = (Uri) obj;
        ActivityFeedback feedback = (ActivityFeedback) target;
        feedback.feedbackConfig.getImages().add(uri);
        feedback.attachmentAdapter.setItems(feedback.feedbackConfig.getImages());
        feedback.attachmentRecycler.scrollToPosition(app.core2.ViewUtils.sizeOf(feedback.attachmentAdapter.items2) - 1);
    }

    @Override
    public Object runWith(SQLiteDatabase database) {
        // Deletes the equalizer row whose _id matches the preset id and returns a Boolean that is
        // true when at least one row was removed.
        return database.delete("equalizer", "_id = ?", new String[]{String.valueOf(((EqualizerPreset) target).type)}) > 0;
    }

    @Override
    public ContentInfoCompat build() {
        // Builds the platform ContentInfo and wraps it in the compat type.
        ContentInfo info = ((android.view.ContentInfo.Builder) target).build();
        return new ContentInfoCompat.Builder(info.getClip(), info.getSource()).setFlags(info.getFlags()).setLinkUri(info.getLinkUri()).setExtras(info.getExtras()).build();
    }

    @Override
    public void setLinkUri(Uri uri) {
        ((ContentInfo.Builder) target).setLinkUri(uri);
    }

    @Override
    public void onFetchComplete(int responseCode, Throwable error, byte[] body) {
        int httpResponseCode;
        MeasurementHost host = (MeasurementHost) target;
        AppLogger appLogger = host.logger;
        // Codes 200, 204 and 304 go on; every other code logs a warning with the code and the
        // error and stops. For example, 500 stops here, while 304 goes on to the error check.
        if (responseCode != 200 && responseCode != 204) {
            httpResponseCode = responseCode;
            if (responseCode != 304) {
                MeasurementHost.checkLoggerInitialized(appLogger);
                appLogger.warning.logWithArgs(httpResponseCode, error, "Network Request for Deferred Deep Link failed. response, exception");
                return;
            }
        } else {
            httpResponseCode = responseCode;
        }
        // A non-null error stops processing even when the response code was acceptable.
        if (error != null) {
            MeasurementHost.checkLoggerInitialized(appLogger);
            appLogger.warning.logWithArgs(httpResponseCode, error, "Network Request for Deferred Deep Link failed. response, exception");
            return;
        }
        AppConfig appConfig = host.config;
        MeasurementHost.checkInitialized(appConfig);
        // The check is marked as done before the body is examined, so an empty or unusable
        // response still counts as a completed check.
        appConfig.deepLinkChecked.set(true);
        if (body != null && body.length != 0) {
            // Decoded with the default charset. A null or zero-length body skips to the
            // empty-response log at the end.
            String json = new String(body);
            try {
                JSONObject jsonObject = new JSONObject(json);
                String deepLink = jsonObject.optString("deeplink", "");
                boolean isEmpty = TextUtils.isEmpty(deepLink);
                // An empty or missing deeplink field ends with a verbose log; nothing is stored or
                // broadcast.
                if (isEmpty) {
                    MeasurementHost.checkLoggerInitialized(appLogger);
                    appLogger.verbose.log("Deferred Deep Link is empty.");
                    return;
                }
                String gclid = jsonObject.optString("gclid", "");
                String gbraid = jsonObject.optString("gbraid", "");
                String adSource = jsonObject.optString("gad_source", "");
                // Missing fields default to empty strings and to a timestamp of 0.0.
                double timestamp = jsonObject.optDouble("timestamp", 0.0d);
                Bundle bundle = new Bundle();
                TypedHolder holder = host.holder;
                MeasurementHost.checkInitialized(holder);
                MeasurementHost measurementHost = (MeasurementHost) holder.target;
                if (!TextUtils.isEmpty(deepLink)) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deepLink));
                    Context context = measurementHost.context;
                    // The deep link is accepted only if some installed activity can handle a VIEW
                    // intent for it; otherwise control falls through to the validation-failed
                    // warning.
                    List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
                    if (activities != null && !activities.isEmpty()) {
                        // gbraid and gad_source are added only when they are non-empty. gclid is
                        // always added, even when empty, together with the _cis marker, before the
                        // _cmp event is logged.
                        if (!TextUtils.isEmpty(gbraid)) {
                            bundle.putString("gbraid", gbraid);
                        }
                        if (!TextUtils.isEmpty(adSource)) {
                            bundle.putString("gad_source", adSource);
                        }
                        bundle.putString("gclid", gclid);
                        bundle.putString("_cis", "ddp");
                        host.eventLogger.logEvent("auto", bundle, "_cmp");
                        if (!TextUtils.isEmpty(deepLink)) {
                            try {
                                // The double timestamp is stored as its raw long bits, so a reader
                                // must convert it back with Double.longBitsToDouble; 0.0 is stored
                                // as 0L. commit writes synchronously, and if it returns false no
                                // broadcast is sent.
                                boolean committed = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE).edit().putString("deeplink", deepLink).putLong("timestamp", Double.doubleToRawLongBits(timestamp)).commit();
                                if (!committed) {
                                    return;
                                }
                            } catch (RuntimeException e) {
                                MeasurementHost measurementHost2 = (MeasurementHost) holder.target;
                                AppLogger appLogger2 = measurementHost2.logger;
                                MeasurementHost.checkLoggerInitialized(appLogger2);
                                // A RuntimeException while storing is logged as an error and also
                                // suppresses the broadcast.
                                appLogger2.error.logWithArg(e, "Failed to persist Deferred Deep Link. exception");
                                return;
                            }
                            Intent deepLinkIntent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                            Context broadcastContext = measurementHost.context;
                            // From API 34 the broadcast carries options from
                            // BroadcastCompat.applyOptions; older releases use the plain
                            // sendBroadcast.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                BroadcastCompat.sendBroadcast(broadcastContext, deepLinkIntent, BroadcastCompat.applyOptions(BroadcastOptions.makeBasic()).toBundle());
                                return;
                            } else {
                                broadcastContext.sendBroadcast(deepLinkIntent);
                                return;
                            }
                        }
                        return;
                    }
                }
                MeasurementHost.checkLoggerInitialized(appLogger);
                appLogger.warning.logFormat("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink);
            } catch (JSONException e) {
                // Malformed JSON is logged as an error, and the check stays marked as done.
                MeasurementHost.checkLoggerInitialized(appLogger);
                appLogger.error.logWithArg(e, "Failed to parse the Deferred Deep Link response. exception");
            }
            return;
        }
        MeasurementHost.checkLoggerInitialized(appLogger);
        appLogger.verbose.log("Deferred Deep Link response empty.");
    }

    @Override
    public void setFlags(int flags) {
        ((ContentInfo.Builder) target).setFlags(flags);
    }

    public void finishAllActivities() {
        // Needs a ProcessKiller target, which is registered with ActivityTracker before any
        // activity is finished.
        ActivityTracker.getInstance().addListener((ProcessKiller) this.target);
        ActivityTracker tracker = ActivityTracker.getInstance();
        List<Activity> activities = new LinkedList<>();
        // Copies the tracked activities under the tracker's lock, so the loop works on a snapshot
        // that cannot change while activities are finished one by one.
        synchronized (tracker.activities) {
            activities.addAll(tracker.activities);
        }
        while (!activities.isEmpty()) {
            Activity activity = activities.remove(0);
            if (activity != null) {
                try {
                    // An exception from finishing one activity is swallowed, so the remaining
                    // activities are still finished.
                    activity.finishAndRemoveTask();
                } catch (Exception e) {
                    boolean inCompany = AppLog.inCompany;
                }
            }
        }
        // After every activity has been asked to finish, the playback queue is cleared and stopped
        // and the sleep timer is cancelled.
        PlayerQueueManager.getInstance().clearQueueAndStop();
        SleepTimer.getInstance().cancel();
    }

    @Override
    public boolean requiresTransaction() {
        // The single delete runs without a surrounding transaction.
        return false;
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        BackgroundStyle backgroundStyle = (BackgroundStyle) item;
        ActivityWidgetConfig activityWidgetConfig = (ActivityWidgetConfig) this.target;
        // A "none" background style opens the image picker with request code 28929; any other
        // style is applied directly as the widget theme.
        if (backgroundStyle.isNone()) {
            int defaultValue = ActivityWidgetConfig.DEFAULT_VALUE;
            MusicUtils.pickImage(activityWidgetConfig, 28929);
        } else {
            int defaultValue = ActivityWidgetConfig.DEFAULT_VALUE;
            activityWidgetConfig.selectTheme(backgroundStyle);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Needs a FragmentPlayList target. Every menu item is reported as handled, including ids
        // not matched here.
        BFragment fragment = (FragmentPlayList) this.target;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_search) {
            // Search opens only when checkDebounce returns true; the theme and setting items have
            // no such guard.
            if (app.core2.ViewUtils.checkDebounce()) {
                ActivitySearch.start(fragment.baseActivity);
            }
        } else if (itemId == R.id.menu_theme) {
            ActivityBillingPurchase.start(fragment.baseActivity);
        } else if (itemId == R.id.menu_setting) {
            AndroidUtil.start(fragment.baseActivity, SettingActivity.class);
        }
        return true;
    }

    @Override
    public void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) target).setExtras(bundle);
    }

    /**
     * Runs the process-start setup in order: native init first, then the activity tracker and its
     * listeners, the crash handler, the theme engine and the locale preferences.
     */
    @Override
    public void onApplicationAttached(Application application) {
        l1_2.K();
        boolean inCompany = AppLog.inCompany;
        try {
            AndroidUtil.initInternal(application, -751630003);
        } catch (UnsatisfiedLinkError e) {
            // If the native library cannot be linked, the process kills itself rather than going
            // on without it.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        ActivityTracker.getInstance();
        boolean inCompanyFlag = AppLog.inCompany;
        ActivityTracker.getInstance().addListener(new NetworkStateReceiver());
        ActivityTracker.getInstance().addListener(new SafeLockEventListener());
        // Creates the shared CrashHandler lazily with double-checked locking, then gives it the
        // application context and installs it as the default handler for uncaught exceptions on
        // every thread.
        if (CrashHandler.instance == null) {
            synchronized (CrashHandler.class) {
                if (CrashHandler.instance == null) {
                    CrashHandler.instance = new CrashHandler();
                }
            }
        }
        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.enabled = AppLog.inCompany;
        crashHandler.context = application.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        ThemeManager.getInstance();
        LocaleHelper.preferences = new app.dialog3.MultiTypeCallback(9);
    }

    @Override
    public void onSeekStop(SeekBar seekBar) {
        ((RecyclerView) target).requestDisallowInterceptTouchEvent(false);
    }

    public AppDelegate(Context context) {
        // Opens the helper on "country_v2.db" and wraps it in a DatabaseHandle; getInstance uses
        // this constructor.
        CountryDatabaseHelper helper = new CountryDatabaseHelper(context, "country_v2.db", null, 1, 1);
        helper.context = context;
        target = new DatabaseHandle(helper);
    }

    /**
     * Accepts any target, so the caller must use only the methods whose casts match it.
     */
    public AppDelegate(Object target) {
        this.target = target;
    }

    public AppDelegate(ClipData data, int source) {
        // The target becomes a ContentInfo.Builder made from the clip data and source, which
        // build, setLinkUri, setFlags and setExtras then use.
        target = new ContentInfo.Builder(data, source);
    }
}
