/*
 * Stand-in for the requests of Play in-app updates to the store's update service, under the name
 * the program's code gives them. Kind 2 runs its inner request on the service connection; the
 * others ask the service, which does not exist here, so they end with error -9.
 */
package app.loader;

import app.install.InstallException;
import billing.service.CallbackTask;
import c8.h;

public class UpdateTask extends CallbackTask {
    private final int kind;
    private final Object inner;
    private final h source;

    public UpdateTask(UpdateServiceClient client, h source, String packageName, h source2) {
        this(client, source, source2, packageName, 0);
    }

    public UpdateTask(Object target, h source, h source2, Object arg, int kind) {
        super(source);
        this.kind = kind;
        this.inner = arg;
        this.source = source2;
    }

    @Override
    public void runTask() {
        if (kind == 2 && inner instanceof Runnable) {
            ((Runnable) inner).run();
            return;
        }
        source.trySetException(new InstallException(-9));
    }
}
