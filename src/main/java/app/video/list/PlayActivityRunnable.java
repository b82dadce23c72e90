/*
 * One Runnable type whose index picks the deferred work on VideoPlayActivity. Index 0 shows the
 * floating player window once overlay permission is granted. Index 1 refreshes the native ad
 * container and reveals its parent if the container has children. Any other index releases the
 * container.
 */
package app.video.list;

import android.provider.Settings;
import android.view.View;

import com.prisario.video.activity.VideoPlayActivity;

import app.playback.PlayerManager;

/**
 * 播放活动运行类
 */
public final class PlayActivityRunnable implements Runnable {

    // 索引
    public final int index;

    // 视频播放器界面
    public final VideoPlayActivity mActivity;

    /**
     * 创建播放活动运行类
     *
     * @param activity 视频播放器界面
     * @param index    索引
     */
    public PlayActivityRunnable(VideoPlayActivity activity, int index) {
        this.index = index;
        this.mActivity = activity;
    }

    @Override
    public void run() {
        switch (index) {
            case 0:
                VideoPlayActivity activity = mActivity;
                // 已获得悬浮窗权限时显示悬浮窗
                if (Settings.canDrawOverlays(activity)) {
                    PlayerManager.getInstance().showFloatWindow(true);

                    activity.returnedFromPermission = false;
                }
                break;
            case 1:
                mActivity.nativeAdContainer.refresh();

                // The parent is only ever made visible here, never hidden, so an empty refresh
                // leaves its visibility unchanged.
                if (mActivity.nativeAdContainer.getChildCount() > 0)
                    mActivity.nativeAdParent.setVisibility(View.VISIBLE);
                break;
            default:
                mActivity.nativeAdContainer.destroyAds();
                break;
        }
    }
}
