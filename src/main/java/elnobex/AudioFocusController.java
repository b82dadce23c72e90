/*
 * The ad test screen's record of the ad calls made so far: the parameters of the last enter
 * (enterAdParams, an enterad.InterstitialConfig), in-app interval (intervalAdParams, an x9_2) and
 * exit (exitAdParams, an exitad.ExitAdConfig) ad shows, each null until that show is asked for. It
 * also compares two lists of "name=value" setup lines and reads the Firebase values of the app's
 * resources. (The build merged other roles under this name; they are not part of this class.)
 */
package elnobex;

import android.content.Context;

import java.util.List;

public final class AudioFocusController {
    private static volatile AudioFocusController instance;

    public volatile Object enterAdParams;
    public volatile Object intervalAdParams;
    public volatile Object exitAdParams;

    public static AudioFocusController getInstance() {
        if (instance == null) {
            synchronized (AudioFocusController.class) {
                if (instance == null) {
                    instance = new AudioFocusController();
                }
            }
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

    /** The string resource of that name (as the Firebase setup file makes them), or null. */
    public static String getMetaDataValue(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
