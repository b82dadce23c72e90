/*
 * Stand-in for the base of the update service's answers in Play in-app updates, under the name the
 * program's code gives it: it ends the service call and keeps the task its outcome goes to.
 */
package app.loader;

import android.os.Bundle;

import app.playcore.PlayLogger;
import c8.h;

public class UpdateTaskBase {
    public final UpdateServiceClient client;
    public final PlayLogger logger;
    public final h completionSource;

    public UpdateTaskBase(UpdateServiceClient client, PlayLogger logger, h completionSource) {
        this.client = client;
        this.logger = logger;
        this.completionSource = completionSource;
    }

    public void onUpdateCompleted(Bundle bundle) {
        logger.info("onCompleteUpdate");
    }
}
