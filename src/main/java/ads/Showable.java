/*
 * Single check of whether something may be shown in the given activity.
 */
package ads;

import android.app.Activity;

public interface Showable {
    boolean canShow(Activity activity);
}
