/*
 * Stand-in for the review info of Play in-app review (its implementation), under the name the
 * program's code gives it: the intent that opens the store's review dialog, or none (noOp) when
 * there is nothing to show.
 */
package review;

import android.app.PendingIntent;

public class ReviewInfoImpl extends ReviewInfo {
    public final PendingIntent pendingIntent;
    public final boolean noOp;

    public ReviewInfoImpl(PendingIntent pendingIntent, boolean noOp) {
        this.pendingIntent = pendingIntent;
        this.noOp = noOp;
    }
}
