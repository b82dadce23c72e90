/*
 * Stand-in for com.google.android.play.core.review.ReviewManager of Play in-app review (its
 * implementation): the review client (reviewHelper) and the main-thread handler the review flow's
 * result comes back on.
 */
package review;

import android.os.Handler;
import android.os.Looper;

public class ReviewManager {
    public final Object reviewHelper;
    public final Object handler = new Handler(Looper.getMainLooper());

    public ReviewManager(ReviewHelper reviewHelper) {
        this.reviewHelper = reviewHelper;
    }
}
