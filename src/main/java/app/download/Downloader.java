package app.download;

import app.util.CancelSignal;

public interface Downloader {

    int execute2(DownloadRequest request, CancelSignal signal, ProgressListener listener);
}
