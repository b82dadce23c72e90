/*
 * Wraps another Downloader with an update check keyed by mode and channel. If the update state is
 * already set, state 2 returns 2 without downloading, state 1 delegates, and any other state
 * returns 1. If it is not set, the download runs first, and a result of 1 becomes 2 when the check
 * then reports state 2.
 */
package app.download;

import app.util4.CancelSignal;

import app.update.AppVersionChecker;

class RetryDownloader implements Downloader {

	private final int mode;

	private final String channel;

	private final Downloader delegate;

	public RetryDownloader(Downloader delegate, int mode, String channel) {
		super();
		this.delegate = delegate;
		this.mode = mode;
		this.channel = channel;
	}

	@Override
	public int execute2(DownloadRequest request, CancelSignal signalWrapper, ProgressListener responseHandler) {
		//如果已经检查过了
		if (AppVersionChecker.isUpdateStateSet()) {
			//检查状态
			int state = AppVersionChecker.checkUpdateState(mode, channel);
			if (state == 2) { //更新
				return 2;
			} else if (state == 1) { //无更新
				return delegate.execute2(request, signalWrapper, responseHandler);
			} else { //未知变化
				return 1;
			}
		}
		//如果没有检查过, 先下
		int from = delegate.execute2(request, signalWrapper, responseHandler);
		if (from == 1) { //下出错的
			if (AppVersionChecker.checkUpdateState(mode, channel) == 2) { //是更新导致的
				return 2;
			}
		}
		return from;
	}

}
