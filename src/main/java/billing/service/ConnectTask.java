/*
 * Opens, or reuses, a ServiceManager connection under its lock and sends one request. The second
 * callback is queued in pendingTasks before the call count changes.
 */
package billing.service;

import c8.h;

import effects.MultiRoleHandler;


public final class ConnectTask extends CallbackTask {
    public final h callback2;
    public final CallbackTask connection;
    public final ServiceManager service;

    public ConnectTask(ServiceManager serviceManager, h taskCompletionSource, h taskCompletionSource2, CallbackTask request) {
        super(taskCompletionSource);
        this.callback2 = taskCompletionSource2;
        this.connection = request;
        this.service = serviceManager;
    }

    @Override
    public final void runTask() {
        // The whole sequence holds service.lock so that it cannot interleave with DisconnectTask's
        // count check and unbind.
        synchronized (this.service.lock) {
            ServiceManager serviceManager = this.service;
            h taskCompletionSource = this.callback2;
            serviceManager.pendingTasks.add(taskCompletionSource);
            taskCompletionSource.a.addListener(new MultiRoleHandler(serviceManager, taskCompletionSource, false, 26));
            // A count above zero means another call already holds the connection. The request is
            // still sent, and each increment is later balanced by one DisconnectTask of kind 0.
            if (this.service.callCount.getAndIncrement() > 0) {
                this.service.logger.log("Already connected to the service.");
            }
            ServiceManager.sendRequest(this.service, this.connection);
        }
    }
}
