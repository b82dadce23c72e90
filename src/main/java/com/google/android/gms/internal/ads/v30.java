/*
 * Worker thread with two jobs, picked by kind:
 * 1 is started by the video service's screen-off receiver; no caller or comment shows what it
 *   did, so it does nothing here.
 * 2 cuts a video: it copies the samples of the video and audio tracks between the cutter's startMs
 *   and endMs into an MP4 at outputPath, keeping the rotation, and reports progress (0 to 1, the
 *   video track taking the first 80%) and the outcome to the cutter's handler as messages 0 and 1.
 *   Below Android 11, or with legacy storage, it writes a temporary file first and renames it when
 *   done; from Android 11 on it writes through the media store into DCIM/VideoPlayerCut, and a
 *   cut that fails deletes its new media store entry again.
 */
package com.google.android.gms.internal.ads;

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
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.nio.ByteBuffer;

import metadata.VideoMetadataReader;

/**
 * Copies a time window of a video into a new MP4, on this thread, when kind is 2. cut picks the
 * output route, adds the first video and first audio track to a MediaMuxer, and then has copyTrack
 * copy each track in turn. Both tracks share one MediaExtractor and one read buffer. The cutter's
 * lock is polled throughout, and once its c() returns true the copy ends early and the cut is
 * reported as failed. Whatever the outcome, the finally block closes the descriptor, releases the
 * extractor and muxer, and deletes the temporary file.
 */
public final class v30 extends Thread {
    public final int kind;
    public final Context context;
    public final Object target;

    public v30(int kind, Context context, Object target) {
        this.kind = kind;
        this.context = context;
        this.target = target;
    }

    @Override
    public void run() {
        // Any other kind falls through, so run returns at once.
        if (kind == 2) {
            cut((VideoMetadataReader) target);
        }
    }

    private void cut(VideoMetadataReader cutter) {
        String outputPath = cutter.outputPath;
        File tempFile = new File(outputPath + ".tmp");
        // This decides the output route once, and the steps after muxer.stop() branch on it again.
        boolean scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy();
        MediaMuxer muxer = null;
        MediaExtractor extractor = null;
        ParcelFileDescriptor descriptor = null;
        Uri uri = null;
        boolean succeeded = false;
        try {
            if (scoped) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/VideoPlayerCut");
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(outputPath).getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                // The muxer writes into the new media store entry through this descriptor, which
                // is opened for reading and writing.
                descriptor = context.getContentResolver().openFileDescriptor(uri, "rw");
                muxer = new MediaMuxer(descriptor.getFileDescriptor(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } else {
                File parent = tempFile.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                muxer = new MediaMuxer(tempFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            }
            String sourcePath = cutter.video.path;
            // The orientation hint has to be set before muxer.start(). A rotation that can't be
            // read becomes 0.
            muxer.setOrientationHint(readRotation(sourcePath));
            extractor = new MediaExtractor();
            extractor.setDataSource(sourcePath);

            int videoTrack = -1;
            int audioTrack = -1;
            int videoOut = -1;
            int audioOut = -1;
            // The buffer starts at 1 MiB and grows to the largest max input size a chosen track
            // declares. For example, a track declaring 2,000,000 bytes makes it 2,000,000.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                // Only the first video track and the first audio track are kept. Later tracks of
                // either type, and tracks of any other type, are skipped and leave the buffer size
                // alone.
                if (mime.startsWith("video/") && videoTrack < 0) {
                    videoTrack = i;
                    videoOut = muxer.addTrack(format);
                } else if (mime.startsWith("audio/") && audioTrack < 0) {
                    audioTrack = i;
                    audioOut = muxer.addTrack(format);
                } else {
                    continue;
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // All tracks have to be added before start; after it the muxer only takes samples.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            // Milliseconds become microseconds: startMs 5000 and endMs 12000 give startUs
            // 5,000,000 and durationUs 7,000,000.
            long startUs = cutter.startMs * 1000L;
            long durationUs = (cutter.endMs - cutter.startMs) * 1000L;
            if (videoTrack >= 0) {
                // Video progress runs from 0 to 0.8 and audio from 0.8 to 1.0. Each track is read
                // through the same extractor and buffer, one after the other.
                copyTrack(cutter, extractor, muxer, buffer, videoTrack, videoOut, startUs, durationUs, 0.0f, 0.8f);
            }
            if (audioTrack >= 0) {
                copyTrack(cutter, extractor, muxer, buffer, audioTrack, audioOut, startUs, durationUs, 0.8f, 0.2f);
            }
            muxer.stop();
            if (scoped) {
                // The lock is checked again after the muxer stopped. If it reports true, the new
                // entry is deleted and failure is reported.
                if (cutter.lock.c()) {
                    context.getContentResolver().delete(uri, null, null);
                    cutter.handler.obtainMessage(1, Boolean.FALSE).sendToTarget();
                    return;
                }
                // Success is reported from the scan callback, so message 1 only arrives once the
                // scan finishes.
                MediaScannerConnection.scanFile(context, new String[]{outputPath}, new String[]{"video/mp4"},
                        (path, scanned) -> cutter.handler.obtainMessage(1, Boolean.TRUE).sendToTarget());
                return;
            }
            // The file is renamed only when the cut wasn't stopped and the temp file holds data.
            // An empty file leaves succeeded false.
            if (!cutter.lock.c() && tempFile.exists() && tempFile.length() > 0) {
                succeeded = tempFile.renameTo(new File(outputPath));
            }
            if (succeeded) {
                MediaScannerConnection.scanFile(context, new String[]{outputPath}, new String[]{"video/mp4"}, null);
            }
            cutter.handler.obtainMessage(1, succeeded).sendToTarget();
        } catch (Exception e) {
            // uri is set only on the media store route after the insert, so this removes the entry
            // that was created.
            if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
            }
            // This reports succeeded, which is still false unless the rename already went through.
            cutter.handler.obtainMessage(1, succeeded).sendToTarget();
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (Exception ignored) {
                }
            }
            if (extractor != null) {
                extractor.release();
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
            // This runs on every route. After a successful rename nothing is left at the temp
            // path.
            tempFile.delete();
        }
    }

    /**
     * Copies one track's samples from the start time on until the cut's duration is reached. The
     * gap between samples is measured from their timestamps; a gap more than 1.5 times the
     * smallest one seen so far counts as broken and is replaced by that smallest gap, so the cut
     * keeps its length.
     */
    private static void copyTrack(VideoMetadataReader cutter, MediaExtractor extractor, MediaMuxer muxer, ByteBuffer buffer,
                                  int track, int outTrack, long startUs, long durationUs, float progressStart, float progressShare) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        extractor.selectTrack(track);
        // The seek goes to the closest sync sample, which may lie before startUs. Output
        // timestamps still start at 0.
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        info.presentationTimeUs = 0;
        long previousTime = -1L;
        long smallestGap = -1L;
        // The loop ends when the lock reports true, when the samples run out, or when the output
        // time passes durationUs.
        while (!cutter.lock.c()) {
            info.offset = 0;
            info.size = extractor.readSampleData(buffer, 0);
            if (info.size < 0) {
                break;
            }
            info.flags = extractor.getSampleFlags();
            long sampleTime = extractor.getSampleTime();
            // On the first sample previousTime is -1, so this gap is not used and the presentation
            // time stays 0.
            long gap = Math.abs(sampleTime - previousTime);
            if (previousTime != -1L) {
                if (smallestGap == -1L || smallestGap > gap) {
                    smallestGap = gap;
                }
                // For samples at 0, 33,333 and 66,666 the smallest gap is 33,333. A jump to
                // 200,000 gives a gap of 133,334, which is above 49,999.5, so it becomes 33,333.
                if (gap > smallestGap * 1.5) {
                    gap = smallestGap;
                }
                info.presentationTimeUs += gap;
            }
            // The sample that crosses durationUs is not written.
            if (info.presentationTimeUs > durationUs) {
                break;
            }
            muxer.writeSampleData(outTrack, buffer, info);
            extractor.advance();
            // For example, video at 3,500,000 of 7,000,000 gives a ratio of 0.5 and progress 0.4.
            // Audio at the same point gives 0.9.
            float ratio = durationUs > 0 ? (float) info.presentationTimeUs / durationUs : 1.0f;
            float progress = Math.max(0.0f, Math.min(1.0f, progressStart + progressShare * ratio));
            cutter.handler.obtainMessage(0, progress).sendToTarget();
            previousTime = sampleTime;
        }
        // Unselecting the track means the next track's copy reads only its own samples.
        extractor.unselectTrack(track);
    }

    private static int readRotation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A value that isn't a number throws, and the catch turns that into 0.
            return rotation == null ? 0 : Integer.parseInt(rotation);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
