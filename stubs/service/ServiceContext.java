/*
 * Stand-in for the service context of Google Analytics for Firebase measurement that R8 merged
 * into the program's code: what a measurement component reads from its service. Collection is
 * off: nothing is measured or uploaded.
 */
package service;

import android.content.Context;

import configs.ServiceConfig;
import exec.ExecutorFactory;

public interface ServiceContext {
    ExecutorFactory getExecutorFactory();

    AppLogger getLogger();

    ServiceConfig getConfig();

    TaskScheduler getScheduler();

    Context getAppContext();
}
