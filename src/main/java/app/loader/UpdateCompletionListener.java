/*
 * Reports one update request's outcome to a TaskCompletionSource. After the base class handles the
 * bundle, an "error.code" of 0 completes the task with null, and any other value fails it with an
 * InstallException carrying that code.
 */
package app.loader;

import android.os.Bundle;

import c8.h;
import app.install.InstallException;
import app.playcore.PlayLogger;

/** Passes the result of an update request on to the waiting task. */
public final class UpdateCompletionListener
        extends UpdateTaskBase {

    public UpdateCompletionListener(
            UpdateServiceClient updateServiceClient, PlayLogger logger, h completionSource) {
        super(updateServiceClient, logger, completionSource);
    }

    @Override
    public final void onUpdateCompleted(Bundle bundle) {
        super.onUpdateCompleted(bundle);
        // A bundle without "error.code" reads as -2, so a missing code counts as a failure.
        int result = bundle.getInt("error.code", -2);
        h completionSource = this.completionSource;
        if (result != 0) {
            completionSource.trySetException(new InstallException(bundle.getInt("error.code", -2)));
            return;
        }
        completionSource.trySetResult(null);
    }
}
