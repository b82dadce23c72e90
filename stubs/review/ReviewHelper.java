/*
 * Stand-in for the client of the Play Store's in-app review service, under the name the program's
 * code gives it. service is the connection to the store's review service; it stays null here (no
 * Play Store), so a review-info request fails and the caller falls back to the store listing.
 */
package review;

import android.content.Context;

import app.playcore.PlayLogger;
import billing.service.ServiceManager;

public class ReviewHelper {
    public static final PlayLogger logger = new PlayLogger("ReviewService");

    public final String packageName;
    public ServiceManager service;

    public ReviewHelper(Context context) {
        this.packageName = context.getPackageName();
    }
}
