/*
 * Stand-in for the review-info request of Play in-app review, under the name the program's code
 * gives it: it asks the store's review service, which does not exist here, so the task fails.
 */
package review;

import billing.service.CallbackTask;
import c8.h;

public class ReviewCallbackTask extends CallbackTask {
    private final h source;

    public ReviewCallbackTask(ReviewHelper helper, h source, h source2) {
        super(source);
        this.source = source2;
    }

    @Override
    public void runTask() {
        source.trySetException(new IllegalStateException("The Play Store review service is not available."));
    }
}
