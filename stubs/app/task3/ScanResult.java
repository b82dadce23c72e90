/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 moved into this package (the
 * request to start the ads JavaScript engine: its context and the SDK version); only the members
 * the program calls. No ad loads here.
 */
package app.task3;

public class ScanResult {
    public Object context;
    public Object versionInfo;
    public Object javascriptPath;
}
