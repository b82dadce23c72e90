/*
 * One of the program's merged "one class, many kinds" holders; the int given to the constructor
 * (kind) says what the three values and the fields mean:
 * - the shared instance (getInstance) holds a main-looper Handler that a kind-0 TaskExecutor posts
 *   to, and the ad test screen's enter, interval and exit ad settings (null until set);
 *   collectDifferences compares two lists of "name=value" setup lines for that screen;
 * - kind 14 keeps a content uri, its ClipDescription and a link uri for platforms before API 25;
 * - kind 7 keeps the three providers it was built from (first, second, third);
 * - a loading panel: activity, the window manager it is shown through and the loading view; hide
 *   takes the view off the window;
 * - the event upload scheduler of the Firebase transport: the transport stand-in sends nothing, so
 *   schedule and onResult only note the attempt.
 */
package elnobex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

public final class AudioFocusController {
    private static AudioFocusController instance;

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public Object handler;
    public Object activity;
    public Object windowManager;
    public Object loadingView;

    public Object enterAdParams;
    public Object intervalAdParams;
    public Object exitAdParams;

    public AudioFocusController(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static synchronized AudioFocusController getInstance() {
        if (instance == null) {
            AudioFocusController controller = new AudioFocusController(0, null, null, null);
            controller.handler = new Handler(Looper.getMainLooper());
            instance = controller;
        }
        return instance;
    }

    /** Adds to diffs every line that stands in only one of the two lists. */
    public static void collectDifferences(List first, List second, List diffs) {
        if (first == null || second == null) {
            return;
        }
        for (Object line : first) {
            if (!second.contains(line)) {
                diffs.add(line);
            }
        }
        for (Object line : second) {
            if (!first.contains(line)) {
                diffs.add(line);
            }
        }
    }

    /**
     * A Firebase setting of the application (gcm_defaultSenderId, project_id, google_app_id ...):
     * the string resource of that name, or null when the application has none.
     */
    public static String getMetaDataValue(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /**
     * Takes the loading view off the window when it is still attached, and forgets it.
     */
    public void hide() {
        View view = (View) loadingView;
        if (view != null && view.getParent() != null && windowManager != null) {
            try {
                ((WindowManager) windowManager).removeView(view);
            } catch (RuntimeException e) {
                Log.e("HsdpLoadingPanel", "Error removing view from WindowManager", e);
            }
        }
        loadingView = null;
    }

    /** The panel's close action. */
    public void abandonFocus() {
        hide();
    }

    public void abandon() {
        hide();
    }

    /** Upload attempt number attempt for the events of filter; nothing is sent. */
    public void schedule(Object filter, int attempt, boolean force) {
        Log.d("AudioFocusController", "upload attempt " + attempt + " not scheduled: transport is off");
    }

    /** A failed upload asks for the next attempt. */
    public void onResult(Object filter, int attempt, boolean force) {
        schedule(filter, attempt, force);
    }
}
