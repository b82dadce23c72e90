/*
 * One download request of the theme screens (AppUtils.requestUpdateCheck): the caller's tag, the
 * address to fetch (name), where it is saved (pathProvider turns the address into a local path),
 * the callback of the tag, the app's version code and the version-check address that the download
 * is checked against, and the executor it runs on. DownloadQueue.enqueue takes it.
 */
package app.request;

import java.util.concurrent.Executor;

import app.common.ProgressCallback;
import app.download2.UrlConverter;

public final class PresetColorPicker {
    public String tag;
    public String name;
    public UrlConverter pathProvider;
    public ProgressCallback callback;
    public int versionCode;
    public String url;
    public Executor executor;
}
