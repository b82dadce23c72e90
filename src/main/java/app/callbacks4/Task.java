/*
 * Runs one of many unrelated jobs chosen by a kind code, each reading its own object from payload:
 * a theme config load, a music store update, adding an equalizer preset, measurement database,
 * upload and trigger steps, a floating button action, and one frame of a play-state bar animation.
 * The first two constructors fix the kind at 8 or 4 from their payload type, while the general one
 * accepts any pair, so a kind paired with the wrong payload type throws ClassCastException. Every
 * kind above 11 falls into the animation branch.
 */
package app.callbacks4;

import app.task.u_2;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.equalizer2.EqualizerPreset;
import app.media3.TaskDispatcher;
import app.music.data.MusicStore;
import app.platform.Clock;
import app.store.AppStore;
import app.support.AppHelper;
import equalizer.EffectDbRunnable;
import equalizer.EffectManager;
import limit.ClassifyBucket;
import skin.ThemeConfigLoader;
import skin.ThemeVersionLoader;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.lifecycle.q0_2;

import com.google.android.gms.internal.ads.ps;
import com.google.android.gms.internal.ads.u0_2;
import com.google.android.gms.internal.ads.y5_2;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.PlayStateView;

import j7.y_2;

import app.compat.g_2;

import androidx.core.util.Pair;
import app.task4.t_2;

import z7.a1;
import z7.b0_2;
import z7.b3;
import z7.b4_2;
import z7.c0_2;
import z7.d4_2;
import z7.e1_2;
import z7.e3_2;
import z7.f3_2;
import z7.g3_2;
import z7.h1_2;
import z7.h2_2;
import z7.l3_2;
import z7.n_2;
import z7.r0_2;
import z7.t0_2;
import z7.u2_2;
import z7.v3_2;
import z7.w0_2;
import z7.w1_2;
import z7.x0_2;
import z7.x2_2;
import z7.y2_2;
import z7.z2_2;

public final class Task implements Runnable {

    public final int kind;

    public final Object payload;

    /**
     * Kind 8 initializes the upload controller payload; the marker argument is not used.
     */
    public Task(v3_2 payload, g_2 marker)
    {
        this.kind = 8;
        this.payload = payload;
    }

    /**
     * Kind 4 calls N on the payload's d field; the flag is not used.
     */
    public Task(t_2 payload, boolean flag)
    {
        this.kind = 4;
        this.payload = payload;
    }

    public Task(int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }


@Override
public final void run() {
        switch( kind ){
            // Loads the theme config into a Clock and always hands it to ConfigLoader.post in the
            // finally block. Status 0 marks failure: a missing asset version, missing asset data
            // or any thrown exception. A newer cached version is preferred when its keep mode is 0
            // or 2 and cached data exists; otherwise asset data is used.
            case 0: {
            ConfigLoader loader = (ConfigLoader) payload;
            u0_2 source = loader.source;
            Clock clock = new Clock(12, false);
            // the result is posted right away unless a background update has been queued
            boolean postNow = true;
            try {
                ThemeVersionLoader versionLoader = (ThemeVersionLoader) source.c;
                Object newVersion = versionLoader.readFromAssets();
                if( newVersion == null ){
                    clock.status = 0;
                    new ps("No version found from assets!", 6);
                    return;
                }
                // update starts true only if the asset version's keep mode is 0; a newer cached
                // version must also give 0.
                boolean update = ((TaskDispatcher) source.v).resolveKeepMode(newVersion, (String) source.b, false) == 0;
                boolean logEnabled = AppLog.isEnabled();
                Object oldVersion = versionLoader.readFromSdcard();
                Object resolved = newVersion;
                if( oldVersion != null && TaskDispatcher.compareVersions(oldVersion, newVersion) > 0 ){
                    int keepMode = ((TaskDispatcher) source.v).resolveKeepMode(oldVersion, (String) source.b, true);
                    update = update && keepMode == 0;
                    if( keepMode == 2 || keepMode == 0 ){
                        Object data = ((ThemeConfigLoader) source.d).readFromSdcard();
                        if( data != null ){
                            resolved = oldVersion;
                            clock.status = 1;
                            clock.data = data;
                        }
                    }
                }
                // Reached with the status still unset when no cached data was taken, so asset data
                // is the fallback.
                if( clock.status != 1 ){
                    Object data = ((ThemeConfigLoader) source.d).readFromAssets();
                    if( data == null ){
                        clock.status = 0;
                        new ps("No data found from assets!", 6);
                        return;
                    }
                    clock.status = 1;
                    clock.data = data;
                }
                // Without an update, or when source.a is set, the result is posted immediately and
                // no refresh is queued.
                if( !update || source.a ){
                    return;
                }
                boolean fromAssets;

                if( oldVersion != null ){
                    TaskDispatcher dispatcher = (TaskDispatcher) source.v;
                    ClassifyBucket bucket = (ClassifyBucket) oldVersion;
                    String lastVersionKey = dispatcher.versionKey((String) source.b, "last_time");
                    AppStore store = (AppStore) dispatcher.payload;
                    long lastUpdateTime = store.getLongPref(lastVersionKey, 0L);
                    // The refresh is due once more than count hours have passed since the
                    // last_time preference; for example, count 24 needs over 86,400,000 ms, and a
                    // missing preference reads as 0, which counts from the epoch.
                    fromAssets = System.currentTimeMillis() - lastUpdateTime > bucket.count * 3600 * 1000L;
                } else {
                    // With no cached version there is no stored interval, so the refresh is always
                    // due.
                    fromAssets = true;
                }

                if( !fromAssets ){
                    return;
                }

                postNow = false;
                // The queued job receives whether the cached version was used and the chosen
                // version; post still runs in finally, now with false.
                AppHelper.getIoExecutor().execute(new q0_2(loader, resolved == oldVersion, resolved, 3));
            } catch (Exception e) {
                // Any exception turns the result into a failure, which finally still posts.
                clock.status = 0;
                new ps(e.getMessage(), 6);
            } finally {
                ConfigLoader.post(loader, clock, postNow);
            }
            return;
            }
            case 1:
            // Writes the runnable's item back through the shared MusicStore.
            MusicStore.getInstance().saveEqualizerPreset(((EffectDbRunnable) payload).effect);
            return;
            case 2: {
            // The preset is added to the in-memory list before it is saved, and then one change
            // notification (list changed) is sent.
            Pair<EffectManager, EqualizerPreset> task = (Pair<EffectManager, EqualizerPreset>) payload;
            EffectManager effectManager = task.first;
            effectManager.effects.add(task.second);
            MusicStore.getInstance().saveEqualizerPreset(task.second);
            EffectManager.postEffectChanged(true, false, true, false);
            return;
            }
            case 3: {
            z7.m_2 store = (z7.m_2) payload;
            try {
                // A null where clause updates every raw_events row, setting elapsed_time to 0; an
                // SQLiteException is logged and swallowed.
                SQLiteDatabase sqLiteDatabase = store.r0();
                ContentValues contentValues = new ContentValues();
                contentValues.put("elapsed_time", (Long) 0L);
                sqLiteDatabase.update("raw_events", contentValues, null, null);
            } catch (SQLiteException e2) {
                r0_2 logger = ((h1_2) store.b).w;
                h1_2.l(logger);
                logger.x.c(e2, "Failed to remove elapsed times from raw events table");
            }
            return;
            }
            case 4:
            ((t_2) payload).d.N();
            return;
            case 5: {
            z2_2 client = ((y2_2) payload).c;
            Context context = ((h1_2) client.b).a;
            // Names the measurement service class by string, built with the context held by the
            // client's h1_2.
            client.L(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
            return;
            }
            case 6: {
            s3.k_2 holder = (s3.k_2) payload;
            y2_2 connection = (y2_2) holder.c;
            z2_2 client = connection.c;
            h1_2 service = (h1_2) client.b;
            e1_2 worker = service.x;
            h1_2.l(worker);
            // Hands a new x2_2 for the client to the worker's J method.
            worker.J(new x2_2(client, 0));
            return;
            }
            case 7: {
            // Handles the app moving to the background: it logs the move, sets the K preference to
            // true and marks the lifecycle's v flag before scheduling uploads.
            e3_2 event = (e3_2) payload;
            g3_2 lifecycle = (g3_2) event.c.b;
            lifecycle.A();
            h1_2 service = (h1_2) lifecycle.b;
            r0_2 logger = service.w;
            h1_2.l(logger);
            logger.E.b("Application going to the background");
            x0_2 prefs = service.v;
            h1_2.j(prefs);
            prefs.K.b(true);
            lifecycle.A();
            lifecycle.v = true;
            z7.g_2 config = service.d;
            // Unless config.P() is true, the tracker is given the event's elapsed value and its
            // timer's c is called.
            if( !config.P() ){
                long elapsed = event.b;
                y5_2 tracker = lifecycle.x;
                tracker.d(elapsed, false, false);
                f3_2 timer = (f3_2) tracker.d;
                timer.c();
            }
            long timestamp = event.a;
            h1_2.l(logger);
            logger.D.c(timestamp, "Application backgrounded at: timestamp_millis");
            h2_2 trigger = service.D;
            h1_2.k(trigger);
            trigger.A();
            h1_2 triggerService = (h1_2) trigger.b;
            trigger.B();
            z2_2 client = triggerService.o();
            client.A();
            client.B();
            // When H() is true the upload is queued only if l0() is at least 242600; when H() is
            // false it is always queued. Both paths build the same request from Q(true).
            if( client.H() ){
                b4_2 utils = ((h1_2) client.b).z;
                h1_2.j(utils);
                if( utils.l0() >= 242600 ){
                    z2_2 uploadClient = triggerService.o();
                    uploadClient.A();
                    uploadClient.B();
                    d4_2 request = uploadClient.Q(true);
                    u2_2 upload = new u2_2(uploadClient, request, 1);
                    uploadClient.O(upload);
                }
            } else {
                z2_2 uploadClient = triggerService.o();
                uploadClient.A();
                uploadClient.B();
                d4_2 request = uploadClient.Q(true);
                u2_2 upload = new u2_2(uploadClient, request, 1);
                uploadClient.O(upload);
            }
            // Under the O0 flag, the batch upload latency is 1000 ms when f0 accepts the package,
            // else the per-package value from config.I with c0_2.E.
            if( config.L(null, c0_2.O0) ){
                b4_2 utils = service.z;
                h1_2.j(utils);
                long latency;
                if( utils.f0(service.a.getPackageName(), config.d) ){
                    latency = 1000L;
                } else {
                    latency = config.I(service.a.getPackageName(), c0_2.E);
                }
                h1_2.l(logger);
                logger.F.c(latency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                h1_2.i(service.L);
                service.L.E(latency);
            }
            return;
            }
            case 8: {
            v3_2 controller = (v3_2) payload;
            controller.e().A();
            controller.B = new TaskDispatcher(controller);
            z7.m_2 database = new z7.m_2(controller);
            database.C();
            controller.c = database;
            a1 settings = controller.a;
            z7.g_2 config = controller.e0();
            y_2.h(settings);
            config.v = settings;
            b3 preferences = new b3(controller);
            preferences.C();
            controller.z = preferences;
            z7.c_2 checker = new z7.c_2(controller);
            checker.C();
            controller.w = checker;
            t0_2 networkClient = new t0_2(controller, 1);
            networkClient.C();
            controller.y = networkClient;
            l3_2 scheduler = new l3_2(controller);
            scheduler.C();
            controller.v = scheduler;
            controller.d = new t_2(controller);
            if( controller.I != controller.J ){
                controller.b().x.d(controller.I, controller.J, "Not all upload components initialized");
            }
            controller.D.set(true);
            controller.b().F.b("UploadController is now fully initialized");
            controller.e().A();
            database = controller.c;
            v3_2.T(database);
            database.K();
            database = controller.c;
            v3_2.T(database);
            database.A();
            database.B();
            // Stale trigger uris are removed only when l0() holds and the v0 age is non-zero. abs
            // removes rows that are too far off in either direction; for example, now 10,000 and
            // age 3,000 delete timestamps below 7,000 or above 13,000.
            if( database.l0() ){
                b0_2 staleAge = c0_2.v0;
                if( ((Long) staleAge.a(null)).longValue() != 0L ){
                    SQLiteDatabase sqLiteDatabase = database.r0();
                    h1_2 service = (h1_2) database.b;
                    service.B.getClass();
                    String now = String.valueOf(System.currentTimeMillis());
                    String maxAge = String.valueOf(staleAge.a(null));
                    int delete = sqLiteDatabase.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{now, maxAge});
                    if( delete > 0 ){
                        r0_2 logger = service.w;
                        h1_2.l(logger);
                        logger.F.c(delete, "Deleted stale trigger uris. rowsDeleted");
                    }
                }
            }
            // Writes the current time only while the z.z value is still 0, so a non-zero value is
            // kept.
            if( controller.z.z.a() == 0L ){
                w0_2 firstRun = controller.z.z;
                ((n7.b_2) controller.d()).getClass();
                firstRun.b(System.currentTimeMillis());
            }
            controller.N();
            return;
            }
            case 9: {
            // Schedules the batch upload with the latency read from c0_2.D.
            h1_2 service = (h1_2) ((u_2) payload).b;
            h1_2.i(service.L);
            Long latency = (Long) c0_2.D.a(null);
            service.L.E(latency);
            return;
            }
            case 10: {
            h1_2 service = (h1_2) payload;
            b4_2 utils = service.z;
            h2_2 trigger = service.D;
            h1_2.j(utils);
            utils.A();
            // Only when X() returns 1, any existing observer gets c() and registration runs on a
            // new thread; otherwise the call is logged as ineligible.
            if( utils.X() == 1L ){
                h1_2.k(trigger);
                trigger.A();
                n_2 observer = trigger.D;
                if( observer != null ){
                    observer.c();
                }
                h1_2.k(trigger);
                w1_2 registration = new w1_2(trigger, 3);
                new Thread(registration).start();
            } else {
                r0_2 logger = service.w;
                h1_2.l(logger);
                logger.A.b("registerTrigger called but app not eligible");
            }
            return;
            }
            case 11:
            ((CustomFloatingActionButton) payload).show();
            return;
            default: {
                // Animates the play-state bars by one frame and reposts itself every 30 ms after
                // clearing pending refreshTask posts, so the loop continues even while
                // barsState is null.
                PlayStateView playStateView = (PlayStateView) payload;
                playStateView.removeCallbacks(playStateView.refreshTask);
                playStateView.postDelayed(this, 30L);
                if( playStateView.barsState != null ){
                    // Each bar i uses four floats from index i*4 and moves the value at i*4+1
                    // between the top padding and the value at i*4+3, reversing at either end; for
                    // example, with segmentHeight 4 and padding 10, a value of 12 rises to 8, is
                    // clamped to 10 and turns back.
                    for( int i = 0; i < playStateView.barCount; i++ ){
                        if( playStateView.barsState[i] ){
                            float[] points = playStateView.points;
                            points[i * 4 + 1] -= playStateView.segmentHeight;
                            if( points[i * 4 + 1] <= playStateView.getPaddingTop() ){
                                playStateView.points[i * 4 + 1] = playStateView.getPaddingTop();
                                playStateView.barsState[i] = false;
                            }
                        } else {
                            float[] points = playStateView.points;
                            points[i * 4 + 1] += playStateView.segmentHeight;
                            if( points[i * 4 + 1] >= playStateView.points[i * 4 + 3] ){
                                playStateView.points[i * 4 + 1] = playStateView.points[i * 4 + 3];
                                playStateView.barsState[i] = true;
                            }
                        }
                    }
                    playStateView.invalidate();
                    return;
                }
                return;
            }
        }
    }
}
