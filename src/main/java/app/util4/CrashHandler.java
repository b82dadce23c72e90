/*
 * Process-wide uncaught-exception handler held as a lazily created singleton. install records the
 * application context and the reporting choice, then registers the instance as the default
 * handler, replacing any earlier default. On an uncaught exception it may write a formatted crash
 * log, and every path ends by killing the process.
 */
package app.util4;

import android.content.Context;
import android.os.Process;

import crash.CrashLogWriter;
import util.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static volatile CrashHandler instance;

    private boolean reportEnabled;

    private Context appContext;

    private CrashHandler() {

    }

    private void killApp() {
        int pid = Process.myPid();
        Process.killProcess(pid);
        System.exit(0);
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void installDefault(Context context) {
        // Reporting follows Logger.debugEnabled.
        install(context, Logger.debugEnabled);
    }

    public void install(Context context, boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        appContext = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (reportEnabled && ex != null) {
            String msg = app.core2.ViewUtils.stackTraceToString(ex);
            if (appContext != null && msg != null) {
                // The log is written only when a context is installed and formatting returned
                // text.
                CrashLogWriter.saveCrashLog(appContext, msg);
            }
            killApp();
        } else {
            killApp();
        }
    }
}
