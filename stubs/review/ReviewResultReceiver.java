/*
 * Stand-in for the result receiver of Play in-app review's dialog, under the name the program's
 * code gives it: the end of the review flow completes the task (the flow tells nothing more).
 */
package review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import c8.h;

public class ReviewResultReceiver extends ResultReceiver {
    private final h source;

    public ReviewResultReceiver(Handler handler, h source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.trySetResult(null);
    }
}
