/*
 * Trims a media item to a time range by copying compressed samples from a MediaExtractor into an
 * MP4 MediaMuxer, with no re-encoding. start2 stores the request and runs cutVideo on a new
 * thread. cutVideo copies the video track first, then the audio track, and reports progress and
 * the result as messages to a main-looper Handler, which calls the CutCallback unless the cut was
 * cancelled. On Android 11 and later without legacy storage, the output is a MediaStore entry
 * written through a file descriptor; otherwise a temporary file is written and renamed to
 * outputPath. A static running flag allows one cut at a time across all instances.
 */
package video.cutter;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.AppActivityTracker;

import math.MathUtil;

import app.events.MainThreadBus;
import data.model.IntPair;
import app.video.ui.DataSourceLoader;
import app.video.ui.VideoUtils;

import app.util4.CancelSignal;
import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.Logger;
import util.MusicUtil;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 使用MediaExtractor/MediaMuxer提供的API实现视频裁剪
 */

public class VideoCutter {

	/**
	 * Static, so it is shared by every instance: start2 sets it, and only the handler's finish
	 * message clears it. While it is true, start2 ignores new requests.
	 */
	private static boolean running = false;
	/**
	 * Checked by both copy loops before each sample, and by the handler before each callback.
	 */
	private final CancelSignal cancelSignal = new CancelSignal();
	private MediaItem mediaItem;
	private long startSeconds;
	private long endSeconds;
	private CutCallback callback;
	private String outputPath;
	/**
	 * Runs on the main thread, so CutCallback methods are called there; message 0 carries a Float
	 * progress value and message 1 carries a Boolean success flag.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (!cancelSignal.isCancelled() && callback != null)
						callback.onProgress((float) msg.obj);
					break;
				// On finish the callback gets outputPath on success or null on failure, and is
				// skipped if cancelled; either way the callback is dropped and running is cleared,
				// so a new cut can start.
				case 1:
					if (!cancelSignal.isCancelled() && callback != null)
						callback.onFinished((boolean) msg.obj ? outputPath : null);
					callback = null;
					running = false;
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Does the whole cut on the worker thread: it opens the output, registers tracks, copies video
	 * and then audio samples, and finishes by the storage branch; the outcome reaches the caller
	 * only through handler messages.
	 */
	private void cutVideo(Context context) {
		//先写到临时文件，完成后再重命名为输出文件
		String tmpOutputPath = outputPath + ".tmp";
		File tempOutputFile = new File(tmpOutputPath);
		MediaMuxer muxer = null;
		MediaExtractor extractor = null;
		boolean muxerResult = false;
		ParcelFileDescriptor fileDescriptor = null;
		Uri uri = null;
		try {
			// On Android 11 and later without legacy storage, the output is a new MediaStore video
			// row under DCIM/VideoPlayerCut, named after outputPath's file name, and the muxer
			// writes through a read-write descriptor; the temp file is not written in this branch.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/VideoPlayerCut");
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(outputPath).getName());
				values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
				uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
				fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "rw");

				ScopedStorageHelper.prepare();
				muxer = MuxerFactory.createMuxer(fileDescriptor.getFileDescriptor(),
						MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			} else {
				// In the legacy branch, output goes to the .tmp file, which is renamed to
				// outputPath only after a successful, uncancelled run.
				FileUtil.ensureFile(tmpOutputPath, true);
				muxer = new MediaMuxer(tmpOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			}

			VideoMetadata videoMetadata = readVideoMetadata(mediaItem);
			extractor = new MediaExtractor();
			DataSourceLoader.setDataSource(extractor, mediaItem);
			// MediaMuxer requires the orientation hint and every addTrack call to come before
			// muxer.start().
			muxer.setOrientationHint(videoMetadata.getRotation());
			MuxerParams muxerParams = new MuxerParams();

			// Each audio or video track is added to the muxer and other MIME types are skipped; if
			// several tracks share a type, the indices of the last one are kept.
			for (int i = 0, trackCount = extractor.getTrackCount(); i < trackCount; i++) {
				MediaFormat format = extractor.getTrackFormat(i);
				String trackMimeType = format.getString(MediaFormat.KEY_MIME);
				if (trackMimeType.startsWith("audio/")) {
					muxerParams.setAudioExtractorIndex(i);
					muxerParams.setAudioMuxerIndex(muxer.addTrack(format));
					if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE))
						muxerParams.enlargeBufferSize(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
					if (Logger.debug) Log.e("VideoCutter", muxerParams.toString());
				} else if (trackMimeType.startsWith("video/")) {
					muxerParams.setVideoExtractorIndex(i);
					muxerParams.setVideoMuxerIndex(muxer.addTrack(format));
					// Without a size limit, a video track gets one raw YUV420 frame: e.g.
					// 1920×1080 gives 1920*1080*3/2 = 3110400 bytes.
					if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE))
						muxerParams.enlargeBufferSize(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
					else //没有最大输入大小时，按一帧未压缩YUV420的大小分配
						muxerParams.enlargeBufferSize(format.getInteger(MediaFormat.KEY_WIDTH) * format.getInteger(MediaFormat.KEY_HEIGHT) * 3 / 2);
					if (Logger.debug) Log.e("VideoCutter", muxerParams.toString());
				}
			}
			if (Logger.debug) Log.e("VideoCutter", muxerParams.toString());
			muxer.start();
			// One buffer is reused for every sample of both tracks, sized by the largest bound
			// collected above.
			ByteBuffer buffer = ByteBuffer.allocate(muxerParams.getBufferSize());
			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			// Times are multiplied by 1000 into microseconds, the unit of seekTo and
			// presentationTimeUs, so the stored values act as milliseconds: e.g. 5000 to 8000
			// gives a limit of 3000000 µs.
			long videoDuration = (endSeconds - startSeconds) * 1000L;
			long startTime = startSeconds * 1000L;
			long endTime = endSeconds * 1000L;
			if (Logger.debug) Log.e("VideoCutter", "startTime:" + startTime);
			if (Logger.debug) Log.e("VideoCutter", "endTime:" + endTime);
			if (muxerParams.hasVideo()) {
				long presentationTime = -1L;
				long delta = -1L;
				long currentPresentationTime;
				long checkDelta;
				extractor.selectTrack(muxerParams.getVideoExtractorIndex());
				// Lands on the nearest sync sample, which may fall before or after startTime, so
				// the clip starts on a keyframe rather than at the exact requested time.
				extractor.seekTo(startTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
				// Output timestamps are rebuilt from zero rather than copied, so the written clip
				// starts at time 0.
				bufferInfo.presentationTimeUs = 0;
				while (!cancelSignal.isCancelled()) {
					bufferInfo.offset = 0;
					bufferInfo.size = extractor.readSampleData(buffer, 0);
					if (bufferInfo.size >= 0) {
						bufferInfo.flags = extractor.getSampleFlags();
						currentPresentationTime = extractor.getSampleTime();
						//校验时间戳间隔，避免间隔异常导致视频时长变化
						checkDelta = Math.abs(currentPresentationTime - presentationTime);
						// The first sample keeps time 0. After that, delta holds the smallest gap
						// seen so far, and any gap over 1.5 times delta is replaced by delta. E.g.
						// source times 10000, 43333, 76666, 500000 give gaps 33333, 33333 and
						// 423334; the last gap exceeds 49999.5, so the output times are 0, 33333,
						// 66666, 99999.
						if (presentationTime != -1L) {
							if (delta == -1L || delta > checkDelta)
								delta = checkDelta;
							//如果间隔大于间隔被认为异常的1.5倍，认为不符合视频要求，应该按照已经正常的间隔计算
							if (checkDelta > delta * 1.5) checkDelta = delta;
							bufferInfo.presentationTimeUs += checkDelta;
						}
						// Stops once the rebuilt time passes the clip length. Because times
						// restart at the seek point, the limit counts length, not a source end
						// time.
						if (bufferInfo.presentationTimeUs <= videoDuration) {
							muxer.writeSampleData(muxerParams.getVideoMuxerIndex(), buffer, bufferInfo);
							// The extractor advances only after a write, and presentationTime is
							// updated only for samples that were written.
							extractor.advance();
							// Video fills the first 80% of progress, so halfway through the clip
							// reports 0.8 × 0.5 = 0.4.
							float videoCutRatio = (float) bufferInfo.presentationTimeUs / videoDuration;
							handler.obtainMessage(0, MathUtil.clamp(0.8f * videoCutRatio, 0f, 1f))
									.sendToTarget();
							presentationTime = currentPresentationTime;
						} else {
							break;
						}
					} else {
						// A negative size from readSampleData means the selected track has no more
						// samples.
						break;
					}
				}
				// The same extractor is reused for audio, so the video track must be unselected;
				// otherwise the audio loop would also read video samples.
				extractor.unselectTrack(muxerParams.getVideoExtractorIndex());
				if (Logger.debug) Log.e("VideoCutter", "视频部分完成");
			}
			// Audio repeats the video loop on its own track: it seeks again from startTime,
			// restarts output time at 0, and uses the same gap correction and length limit.
			if (muxerParams.hasAudio()) {
				extractor.selectTrack(muxerParams.getAudioExtractorIndex());
				extractor.seekTo(startTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
				bufferInfo.presentationTimeUs = 0;
				long presentationTime = -1L;
				long delta = -1L;
				long currentPresentationTime;
				long checkDelta;
				while (!cancelSignal.isCancelled()) {
					bufferInfo.offset = 0;
					bufferInfo.size = extractor.readSampleData(buffer, 0);
					if (bufferInfo.size >= 0) {
						bufferInfo.flags = extractor.getSampleFlags();
						currentPresentationTime = extractor.getSampleTime();
						checkDelta = Math.abs(currentPresentationTime - presentationTime);
						if (presentationTime != -1L) {
							if (delta == -1L || delta > checkDelta)
								delta = checkDelta;
							//如果间隔大于间隔被认为异常的1.5倍，认为不符合视频要求，应该按照已经正常的间隔计算
							if (checkDelta > delta * 1.5) checkDelta = delta;
							bufferInfo.presentationTimeUs += checkDelta;
						}
						if (bufferInfo.presentationTimeUs <= videoDuration) {
							muxer.writeSampleData(muxerParams.getAudioMuxerIndex(), buffer, bufferInfo);
							extractor.advance();
							float videoCutRatio = (float) bufferInfo.presentationTimeUs / videoDuration;
							// Audio fills the last 20% of progress, so halfway through reports 0.8
							// + 0.2 × 0.5 = 0.9.
							handler.obtainMessage(0, MathUtil.clamp(0.8f + 0.2f * videoCutRatio, 0f, 1f))
									.sendToTarget();
							presentationTime = currentPresentationTime;
						} else {
							break;
						}
					} else {
						break;
					}
				}
				extractor.unselectTrack(muxerParams.getAudioExtractorIndex());
				if (Logger.debug) Log.e("VideoCutter", "音频部分完成");
			}
			// stop finalizes the MP4; it also runs after a cancel, which only ends the loops
			// early.
			muxer.stop();
			if (Logger.debug) Log.e("VideoCutter", "结束");
			// If scoped storage was used and the cut was cancelled, the partial MediaStore row is
			// deleted and failure is reported.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
					&& !Environment.isExternalStorageLegacy() && cancelSignal.isCancelled()) {
				context.getContentResolver().delete(uri, null, null);
				handler.obtainMessage(1, false).sendToTarget();
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
					&& !Environment.isExternalStorageLegacy()) {
				// A one-element array lets the anonymous client reach the connection, which is
				// created only after the client object.
				final MediaScannerConnection[] connectionHolder = new MediaScannerConnection[1];
				MediaScannerConnection scannerConnection = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
					@Override
					public void onMediaScannerConnected() {

					}

					@Override
					public void onScanCompleted(String path, Uri uri) {
						connectionHolder[0].disconnect();
						// Success is reported only here, when the scan completes, so running stays
						// true until then.
						handler.obtainMessage(1, true).sendToTarget();
					}
				});
				connectionHolder[0] = scannerConnection;
				scannerConnection.connect();
				scannerConnection.scanFile(outputPath, "video/mp4");
			} else {
				// The file is renamed only for an uncancelled run whose temp file exists and is
				// not empty; otherwise muxerResult stays false and the finish message reports
				// failure.
				if (!cancelSignal.isCancelled()
						&& tempOutputFile.exists()
						&& tempOutputFile.length() > 0) {
					//操作成功的话，重命名为用户需求的名字
					muxerResult = tempOutputFile.renameTo(new File(outputPath));

				}
				if (muxerResult) {
					// After a successful rename, the new file is scanned and an event is posted on
					// the main-thread bus.
					VideoUtils.scanMediaFile(AppActivityTracker.getInstance().getApplication(), outputPath);
					MainThreadBus.getInstance().post(IntPair.of(1, -1));
				}
				//发送结果至Handler，由Handler回调
				handler.obtainMessage(1, muxerResult).sendToTarget();
				if (Logger.debug) Log.e("VideoCutter", "重命名:" + muxerResult);
			}
		} catch (Exception e) {
			if (Logger.debug) Logger.error("VideoCutter", e);
			// Any exception reports muxerResult, which is false unless the rename already
			// succeeded, and removes a MediaStore row inserted earlier.
			handler.obtainMessage(1, muxerResult).sendToTarget();
			if (uri != null) context.getContentResolver().delete(uri, null, null);
		} finally {
			// Cleanup runs on every path. After a rename the temp file no longer exists, so delete
			// just returns false.
			IoUtils2.closeQuietly(fileDescriptor);
			releaseExtractor(extractor);
			releaseMuxer(muxer);
			//无论裁剪成功与否，删除临时文件
			tempOutputFile.delete();
		}
	}

	/**
	 * 读取多媒体文件的元数据
	 *
	 * @param mediaItem 视频条目元数据
	 * @return 封装好的多媒体文件的元数据
	 */
	private static VideoMetadata readVideoMetadata(MediaItem mediaItem) {
		MediaMetadataRetriever mediaMetadataRetriever = null;
		String rotation = null;
		String duration = null;
		String width = null;
		String heights = null;
		// Any key that could not be read stays null and is passed to MusicUtil.parseInt with 0 as
		// the fallback argument; errors are logged, not thrown.
		try {
			mediaMetadataRetriever = new MediaMetadataRetriever();
			DataSourceLoader.setDataSource(mediaMetadataRetriever, mediaItem);
			rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			heights = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		} catch (Exception e) {
			Logger.error("VideoCutter", e);
		} finally {
			// release has its own try, so a failure there is logged rather than propagated.
			try {
				if (mediaMetadataRetriever != null) mediaMetadataRetriever.release();
			} catch (Exception e) {
				Logger.error("VideoCutter", e);
			}
		}
		VideoMetadata videoMetadata = new VideoMetadata();
		videoMetadata.setWidth(MusicUtil.parseInt(width, 0));
		videoMetadata.setHeight(MusicUtil.parseInt(heights, 0));
		videoMetadata.setRotation(MusicUtil.parseInt(rotation, 0));
		videoMetadata.setDuration(MusicUtil.parseInt(duration, 0));
		return videoMetadata;
	}

	/**
	 * Reads the static flag, so it covers a cut started by any instance.
	 */
	public static boolean isRunning() {
		return running;
	}

	/**
	 * 释放extractor实例
	 *
	 * @param extractor 待释放对象
	 */
	private void releaseExtractor(MediaExtractor extractor) {
		// A release failure is only logged, so the rest of cutVideo's cleanup still runs.
		if (extractor != null) {
			try {
				extractor.release();
			} catch (Exception e) {
				Logger.error("VideoCutter", e);
			}
		}
	}

	/**
	 * 释放muxer实例
	 *
	 * @param muxer 待释放对象
	 */
	private void releaseMuxer(MediaMuxer muxer) {
		// As with the extractor, a failure is logged so the remaining cleanup still runs.
		if (muxer != null) {
			try {
				muxer.release();
			} catch (Exception e) {
				Logger.error("VideoCutter", e);
			}
		}
	}

	/**
	 * Only signals the cancel: the worker stops at its next loop check, and the handler stops
	 * delivering callbacks.
	 */
	public void cancel() {
		this.cancelSignal.cancel();
	}

	public void start2(Context context, MediaItem mediaItem, String outputPath, long startTime, long endTime,
					   CutCallback callback) {
		// While any cut is running, a new request is ignored silently and its callback is never
		// called.
		if (running) return;
		this.mediaItem = mediaItem;
		this.startSeconds = startTime;
		this.endSeconds = endTime;
		this.outputPath = outputPath;
		this.callback = callback;
		// Set before the worker starts; the handler's finish message clears it, not this thread.
		running = true;
		new Thread() {
			@Override
			public void run() {
				cutVideo(context);
			}
		}.start();
	}
}
