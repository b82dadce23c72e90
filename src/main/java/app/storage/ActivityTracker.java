/*
 * Keeps one process-wide list of activities, each added at most once, and finishes an activity
 * only if it is still listed, removing it from the list first; a static helper opens the system
 * document-tree picker.
 */
package app.storage;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {
    private static ActivityTracker instance;
    private final List activities = new ArrayList();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /* Asks the user to pick a document tree; the result comes back with the given request code. */
    public static void openDocumentTree(Activity activity, int i) {
        if (activity != null) {
            try {
                activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addActivity(Activity activity) {
        if (!this.activities.contains(activity)) {
            this.activities.add(activity);
        }
    }

    /**
     * An activity never added here, or already finished through this method, is ignored, so
     * repeated calls cannot finish it twice.
     */
    public void finishActivity(Activity activity) {
        if (this.activities.contains(activity)) {
            this.activities.remove(activity);
            activity.finish();
        }
    }
}
