/*
 * Grabs a still frame from the video at the path in request.extra. Up to 10 attempts are made,
 * each setting the data source again and asking for the sync frame closest to time -1. Between
 * attempts a worker thread waits 300 ms, while the main thread retries without waiting. The first
 * non-null frame ends the loop, an exception stops all retries, and the retriever is released in
 * finally.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.ib_2;
import util.Logger;
import app.task.ThreadPools;
import app.image.ImageRequest;

/**
 * 视频帧图像加载器
 *
 */

public class VideoFrameBitmapLoader extends BitmapLoader {

    private static final String TAG="BitmapUtil";

    @Override
    public Bitmap load(Context context, ImageRequest request, ib_2 cancelSignal) {
        if (cancelSignal.c())
            return null;

        Bitmap bitmap = null;
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            int count = 0;
            // For example, if a frame first arrives on the third try, count is 3 and about 600 ms
            // were slept off the main thread.
            while (bitmap == null && count < 10) {
                if (count > 0) {
                    if(!ThreadPools.isMainThread()){
                        // 如果获取失败 то делаем ожидание 300 и повторное получение
                        SystemClock.sleep(300);
                    }
                }
                count++;
                mmr.setDataSource(request.extra);
                // With a negative time the retriever picks a representative frame itself.
                bitmap = mmr.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            try {
                // 释放
                if (mmr != null)
                    mmr.release();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return bitmap;
    }

}
