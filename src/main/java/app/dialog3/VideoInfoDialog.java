/*
 * Shows a dialog with details for one media item: title, duration, size, resolution, modification
 * date, path, and up to two stream summary lines. newInstance puts the item and a hide flag into
 * fragment arguments, and onCreateContentView reads them back before it fills the views. While the
 * view is built, loadStreamInfo runs synchronously. It probes the file with MediaMetadataRetriever
 * and MediaExtractor and writes text into a two-slot array, and any slot left null hides its row.
 * The confirm button is the only click target and it dismisses the dialog.
 */
package app.dialog3;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BMusicActivity;
import com.app.library.AESUtil;

import app.util4.ViewUtils;
import util.Logger;

import app.image.transform.ThemeManager;
import app.video.files.VideoFileUtils;
import app.video.ui.DataSourceLoader;
import player.TimeFormatter;
import theme.ThemedDialogFragment;

import java.io.File;
import java.io.IOException;

public class VideoInfoDialog extends ThemedDialogFragment implements View.OnClickListener {
    /**
     * Read from the "video" argument in onCreateContentView. Every later step dereferences it, so
     * the dialog must be created through newInstance with a non-null item.
     */
    private MediaItem mediaItem;
    /**
     * When true, the file name on disk is treated as encrypted and the path row shows it
     * decrypted.
     */
    private boolean hideVideo;

    /**
     * Builds the video summary line and expects bitrate already in kb/s. For h264, 2000, 1920x1080
     * and 30 it returns VIDEO,h264,2000kb/s,1920x1080,30fps.
     */
    private String formatVideoInfo(String format, int bitrate, String resolution, int frameRate) {
        format += ",";
        String rateStr = bitrate + "kb/s,";
        resolution += ",";
        String frameRateStr = frameRate + "fps";
        return "VIDEO," + format + rateStr + resolution + frameRateStr;
    }

    /**
     * Unlike formatVideoInfo, this takes bitrate in bits per second and divides by 1000 with
     * integer truncation. For example, aac, 128000 and 44100 give AUDIO,aac,128kb/s,44100Hz, and
     * 127999 would show 127kb/s.
     */
    private String formatAudioInfo(String format,int bitrate, int sample) {
        String formatStr = format + ",";
        String bitrateStr = bitrate / 1000 + "kb/s,";
        String sampleStr = sample + "Hz";
        return "AUDIO," + formatStr + bitrateStr + sampleStr;
    }

    /**
     * The argument keys "video" and "isHideVideo" must match the ones read back in
     * onCreateContentView.
     */
    public static VideoInfoDialog newInstance(MediaItem item, boolean isHideVideo) {
        Bundle args = new Bundle();
        VideoInfoDialog fragment = new VideoInfoDialog();
        args.putParcelable("video", item);
        args.putBoolean("isHideVideo", isHideVideo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps a MediaFormat MIME type to a short label. The default shares the AAC branch, so any
     * type not listed here shows as aac.
     */
    private String audioCodecName(String mime) {
        switch (mime) {
            case MediaFormat.MIMETYPE_AUDIO_AAC:
            default:
                return "aac";
            case MediaFormat.MIMETYPE_AUDIO_AMR_WB:
                return "amr";
            case MediaFormat.MIMETYPE_AUDIO_MPEG:
                return "mpeg";
            case MediaFormat.MIMETYPE_AUDIO_AC3:
                return "ac3";
            case MediaFormat.MIMETYPE_AUDIO_AC4:
                return "ac4";
            case MediaFormat.MIMETYPE_AUDIO_EAC3:
            case MediaFormat.MIMETYPE_AUDIO_EAC3_JOC:
                return "eac3";
            case MediaFormat.MIMETYPE_AUDIO_FLAC:
                return "flac";
            case MediaFormat.MIMETYPE_AUDIO_OPUS:
                return "opus";
            case MediaFormat.MIMETYPE_AUDIO_VORBIS:
                return "vorbis";
            case MediaFormat.MIMETYPE_AUDIO_RAW:
                return "raw";
            case MediaFormat.MIMETYPE_VIDEO_H263:
                return "h263";
            case MediaFormat.MIMETYPE_AUDIO_QCELP:
                return "qcelp";
            case MediaFormat.MIMETYPE_AUDIO_G711_ALAW:
            case MediaFormat.MIMETYPE_AUDIO_G711_MLAW:
                return "g711";
            case MediaFormat.MIMETYPE_AUDIO_MSGSM:
                return "gsm";
            case MediaFormat.MIMETYPE_AUDIO_AMR_NB:
                return "3gp";
            case MediaFormat.MIMETYPE_AUDIO_SCRAMBLED:
                return "scrambled";
        }
    }

    /**
     * Same pattern as audioCodecName: any MIME type not listed falls through to the AVC branch and
     * shows as h264.
     */
    private String videoCodecName(String mime) {
        switch (mime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
            default:
                return "h264";
            case MediaFormat.MIMETYPE_VIDEO_HEVC:
                return "h265";
            case MediaFormat.MIMETYPE_VIDEO_H263:
                return "h263";
            case MediaFormat.MIMETYPE_VIDEO_VP8:
                return "vp8";
            case MediaFormat.MIMETYPE_VIDEO_VP9:
                return "vp9";
            case MediaFormat.MIMETYPE_VIDEO_MPEG2:
                return "mpeg2";
            case MediaFormat.MIMETYPE_VIDEO_AV1:
                return "av1";
            case MediaFormat.MIMETYPE_VIDEO_MPEG4:
                return "mpeg4";
        }
    }

    // Fills streams[0] with the video stream summary and streams[1] with the audio stream summary.
    private void loadStreamInfo(String[] streams) {
        // Both readers are created before the try so the finally block can release them on every
        // path, including when setDataSource throws.
        MediaExtractor mediaExtractor = new MediaExtractor();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            DataSourceLoader.setDataSource(mediaMetadataRetriever, mediaItem);
            // This is the container's overall bitrate as a string. If it is absent,
            // Integer.parseInt below throws and the catch leaves the video slot null.
            String bitRate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            DataSourceLoader.setDataSource(mediaExtractor, mediaItem);
            // With two or more tracks, the first video track is taken as the video candidate and
            // the first audio track as the audio candidate, falling back to tracks 0 and 1. The
            // MIME checks decide whether each one actually fills its slot.
            if (mediaExtractor.getTrackCount() > 1) {
                int videoIndex = 0;
                int audioIndex = 1;
                for (int i = mediaExtractor.getTrackCount() - 1; i >= 0; i--) {
                    String trackMime = mediaExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                    if (trackMime != null && trackMime.contains("video")) {
                        videoIndex = i;
                    } else if (trackMime != null && trackMime.contains("audio")) {
                        audioIndex = i;
                    }
                }
                MediaFormat videoFormat = mediaExtractor.getTrackFormat(videoIndex);
                MediaFormat audioFormat = mediaExtractor.getTrackFormat(audioIndex);
                String videoMime = videoFormat.getString(MediaFormat.KEY_MIME);
                String audioMime = audioFormat.getString(MediaFormat.KEY_MIME);
                // The audio bitrate is read before the MIME checks because the video line also
                // needs it. If the key is missing, getInteger throws and neither slot is filled.
                int audioBitrate = audioFormat.getInteger(MediaFormat.KEY_BIT_RATE);
                // Example: an overall bitrate of 2128000 and an audio bitrate of 128000 give
                // (2128000 - 128000) / 1000 = 2000 kb/s for the video line.
                if (videoMime != null && videoMime.contains("video")) {
                    String videoCodecName = videoCodecName(videoMime);
                    int videoFrameRate = videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                    // Video bitrate is the overall bitrate minus the audio track's bitrate
                    streams[0] = formatVideoInfo(videoCodecName, (Integer.parseInt(bitRate) - audioBitrate) / 1000, videoFormat.getInteger(MediaFormat.KEY_WIDTH) + "x" + videoFormat.getInteger(MediaFormat.KEY_HEIGHT), videoFrameRate);
                }
                if (audioMime != null && audioMime.contains("audio")) {
                    String audioCodecName = audioCodecName(audioMime);
                    int audioSampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    streams[1] = formatAudioInfo(audioCodecName, audioBitrate, audioSampleRate);
                }
            } else {
                // A single track fills only one slot, chosen by whether its MIME type mentions
                // video or audio. For video the whole container bitrate is used, because there is
                // no audio track to subtract. With zero tracks, getTrackFormat(0) throws and both
                // slots stay null.
                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(0);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.contains("video")) {
                    String videoCodecName = videoCodecName(mime);
                    int videoFrameRate = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                    streams[0] = formatVideoInfo(videoCodecName, (Integer.parseInt(bitRate)) / 1000, mediaFormat.getInteger(MediaFormat.KEY_WIDTH) + "x" + mediaFormat.getInteger(MediaFormat.KEY_HEIGHT), videoFrameRate);
                } else if (mime != null && mime.contains("audio")) {
                    String audioCodecName = audioCodecName(mime);
                    int videoSampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    streams[1] = formatAudioInfo(audioCodecName, mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE), videoSampleRate);
                }
            }
        } catch (Exception e2) {
            // Any failure while probing is swallowed so the dialog still opens. Slots written
            // before the failure keep their text and the rest stay null.
            if (Logger.debug) {
                e2.printStackTrace();
            }
        } finally {
            // Released in finally so both readers are freed whatever happened above.
            mediaExtractor.release();
            try {
                // release is declared to throw IOException here, so it gets its own catch and a
                // failure is only logged.
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                Logger.e("DialogVideoInfo", e);
            }
        }
    }

    /**
     * Arguments are read first because every view below depends on mediaItem. The stream probe
     * runs synchronously inside this call, before the view is returned.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mediaItem = getArguments().getParcelable("video");
            hideVideo = getArguments().getBoolean("isHideVideo");
        }
        View view = inflater.inflate(R.layout.video_dialog_video_info, container, false);
        TextView videoName = view.findViewById(R.id.tv_video_info_name);
        TextView videoDuration = view.findViewById(R.id.tv_video_info_duration);
        TextView videoSize = view.findViewById(R.id.tv_video_info_size);
        TextView videoResolution = view.findViewById(R.id.tv_video_info_resolution);
        TextView videoDate = view.findViewById(R.id.tv_video_info_modify);
        TextView videoPath = view.findViewById(R.id.tv_video_info_path);
        TextView tvConfirm = view.findViewById(R.id.confirm);
        LinearLayout llStream1 = view.findViewById(R.id.ll_stream1);
        LinearLayout llStream2 = view.findViewById(R.id.ll_stream2);
        TextView tvStream1 = view.findViewById(R.id.tv_video_info_stream1);
        TextView tvStream2 = view.findViewById(R.id.tv_video_info_stream2);
        // The activity field is cast to BMusicActivity to reach its resources, so the host must be
        // that type.
        ViewUtils.setBackgroundDrawable(tvConfirm, ((BMusicActivity) activity).getResources().getDrawable(R.drawable.video_selector_item_bg));
        tvConfirm.setOnClickListener(this);
        if (TextUtils.isEmpty(mediaItem.getTitle())) {
            videoName.setText(R.string.video_unknown);
        } else {
            videoName.setText(mediaItem.getTitle());
        }
        // A duration of 0 is shown as unknown rather than formatted as zero.
        if (mediaItem.duration == 0) {
            videoDuration.setText(R.string.video_unknown);
        } else {
            videoDuration.setText(TimeFormatter.formatDuration(mediaItem.duration));
        }
        // When the stored size is 0, the size is measured from the file on disk instead.
        // File.length() returns 0 for a missing file, so that case still shows a zero size.
        if (mediaItem.size == 0) {
            videoSize.setText(TimeFormatter.formatFileSize(activity, new File(mediaItem.getPath()).length()));
        } else {
            videoSize.setText(TimeFormatter.formatFileSize(activity, mediaItem.size));
        }
        // Resolution is shown as unknown only when both dimensions are 0. A single zero dimension
        // is still printed, for example 1920 x 0.
        if (mediaItem.getWidth() == 0 && mediaItem.getHeight() == 0) {
            videoResolution.setText(R.string.video_unknown);
        } else {
            videoResolution.setText(mediaItem.getWidth() + " x " + mediaItem.getHeight());
        }
        // The date comes from the file's last-modified time on disk, not from the media item.
        videoDate.setText(VideoFileUtils.formatDate(new File(mediaItem.getPath()).lastModified()));
        // For hidden items, only the final name segment goes through AESUtil.decryptHex. The
        // parent directory is shown as stored.
        if (hideVideo) {
            File file = new File(mediaItem.getPath());
            String name = AESUtil.decryptHex(file.getName());
            videoPath.setText(file.getParent() + File.separator + name);
        } else {
            videoPath.setText(mediaItem.getPath());
        }

        // Two slots for loadStreamInfo to fill: index 0 holds the video line and index 1 the audio
        // line. A null slot means no such stream was read.
        String[] streams = new String[]{null, null};
        loadStreamInfo(streams);
        String stream1 = streams[0];
        if (stream1 == null) {
            llStream1.setVisibility(View.GONE);
        } else {
            tvStream1.setText(stream1);
        }
        String stream2 = streams[1];
        if (stream2 == null) {
            llStream2.setVisibility(View.GONE);
        } else {
            tvStream2.setText(stream2);
        }
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    /**
     * The confirm button is the only view wired to this listener, so any click closes the dialog.
     * The state-loss variant does not throw if the activity state was already saved.
     */
    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }
}
