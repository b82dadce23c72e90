/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 moved into this package (the
 * request to start the ads JavaScript engine: its context and the SDK version); only the members
 * the program calls. No ad loads here. R8 merged into it too the state of an older folder scan
 * that WorkHandler kind 9 steps (nothing creates that one; x9.ScanManager runs the scan): the
 * files to scan, its handler, scanner and fetch task, and the last state dispatched.
 */
package app.task3;

public class ScanResult {
    public Object context;
    public Object versionInfo;
    public Object javascriptPath;

    public Object items;
    public Object handler;
    public Object scanner;
    public Object fetchTask;
    public int state;
    public Object stateData;

    public void dispatchState(int state, Object data) {
        this.state = state;
        this.stateData = data;
    }

    /** Ends the scan: its scanner and fetch task are let go. */
    public void complete() {
        this.scanner = null;
        this.fetchTask = null;
    }
}
