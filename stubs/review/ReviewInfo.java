/*
 * Stand-in for com.google.android.play.core.review.ReviewInfo of Play in-app review: what the
 * store hands out to launch one review flow. None is handed out here.
 */
package review;

public abstract class ReviewInfo {
}
