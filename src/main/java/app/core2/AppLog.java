/*
 * Holds two debug flags fixed once at class load by checking for marker files in external storage.
 * When inCompany is set, writeLog formats a timestamped line and hands it to the IO executor.
 * The app wall's code asks isDebug/isEnabled, which also hold once its own setup turned its debug
 * switch on (setDebug), and logs its errors through error/e while they hold.
 */
package app.core2;

import android.os.Environment;

import app.executor.ExecutorFactory;
import app.shortcut.ResourceLoader;
import app.support.AppHelper;
import app.task4.TaskRunner;
import util.StringUtils;

public abstract class AppLog {
    public static final boolean inCompany;
    /**
     * inCompany under the name that the catch blocks of the library code read.
     */
    public static final boolean debug;
    public static final boolean useTestResource;
    private static boolean wallDebug;

    static {
        if (ResourceLoader.executorFactory == null) {
            ResourceLoader.executorFactory = new ExecutorFactory(14);
        }
        ResourceLoader.executorFactory.getClass();

        boolean _inCompany = false;
        boolean _useTestResource = false;

        // Debug flags are switched on by marker files in external storage
        try {
            String inCompanyFile = "/.vendorapp/.isInCompany";
            _inCompany = ViewUtils.fileExists(Environment.getExternalStorageDirectory().getAbsolutePath() + inCompanyFile);
        } catch (Exception error) {

        }
        inCompany = _inCompany;
        debug = _inCompany;

        try {
            String isUseTestResource = "/.vendorapp/.isUseTestResource";
            _useTestResource = ViewUtils.fileExists(Environment.getExternalStorageDirectory().getAbsolutePath() + isUseTestResource);
        } catch (Exception error) {
        }
        useTestResource = _useTestResource;
    }

    public static void logException(String tag, Throwable error) {
    }

    public static void writeLog(String tag, String message) {
        // Without inCompany nothing happens; otherwise a line like "<timestamp> <tag> <message>\n"
        // goes to the IO executor rather than being written on the caller's thread.
        if (inCompany) {
            String timestamp = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
            String logLine = StringUtils.concat(new StringBuilder().append(timestamp).append(" ").append(tag).append(" "), message, "\n");
            AppHelper.getIoExecutor().execute(new TaskRunner(12, logLine));
        }
    }

    public static boolean isDebug() {
        return debug || wallDebug;
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static void setDebug(boolean enabled) {
        wallDebug = enabled;
    }

    public static void error(String tag, Throwable error) {
        if (isDebug()) {
            android.util.Log.e(tag, "", error);
        }
    }

    public static void e(String tag, Throwable error) {
        error(tag, error);
    }
}
