/*
 * Runs either of two teardown paths on a target whose type depends on kind. Kind 0 treats the
 * target as a ServiceManager and releases one use of its connection. Other kinds treat it as a
 * ServiceHolder whose owner is a ServiceManager. Neither path passes a callback, so exceptions
 * thrown here are swallowed by CallbackTask.run.
 */
package billing.service;

import holders.ServiceHolder;

public final class DisconnectTask extends CallbackTask {
    public final int kind;
    public final Object target;

    public DisconnectTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void runTask() {
        // kind 0 releases the service connection; any other kind stops watching the binder's death
        switch (this.kind) {
            case 0:
                synchronized (((ServiceManager) this.target).lock) {
                    // Checking get() first keeps the count from dropping below zero. Example: with
                    // a count of 2 the decrement gives 1 and the connection stays open. With a
                    // count of 1 it gives 0 and the service is unbound.
                    if (((ServiceManager) this.target).callCount.get() <= 0 || ((ServiceManager) this.target).callCount.decrementAndGet() <= 0) {
                        // onDisconnected still runs when nothing is bound.
                        if (((ServiceManager) this.target).service != null) {
                            ((ServiceManager) this.target).logger.log("Unbind from service.");
                            ((ServiceManager) this.target).context.unbindService(((ServiceManager) this.target).serviceConnection);
                            ((ServiceManager) this.target).bound = false;
                            ((ServiceManager) this.target).service = null;
                            ((ServiceManager) this.target).serviceConnection = null;
                        }
                        ((ServiceManager) this.target).onDisconnected();
                    } else {
                        ((ServiceManager) this.target).logger.log("Leaving the connection open for other ongoing calls.");
                    }
                }
                return;
            default:
                ServiceManager serviceManager = (ServiceManager) ((ServiceHolder) this.target).owner;
                serviceManager.logger.log("unlinkToDeath");
                // This assumes service is non-null. Unlinking before clearing the field is needed
                // because the binder is reached through service.
                serviceManager.service.asBinder().unlinkToDeath(serviceManager.deathRecipient, 0);
                serviceManager.service = null;
                serviceManager.bound = false;
        }
    }
}
