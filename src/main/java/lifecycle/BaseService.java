/*
 * Base of the program's started services: each reports itself to the activity tracker when it is
 * created and destroyed, so the tracker knows which services are alive.
 */
package lifecycle;

import android.app.Service;

import com.lb.library.AppActivityTracker;

public abstract class BaseService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        AppActivityTracker.getInstance().onServiceCreated(this);
    }

    @Override
    public void onDestroy() {
        AppActivityTracker.getInstance().onServiceDestroyed(this);
        super.onDestroy();
    }
}
