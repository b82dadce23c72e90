/*
 * Builds a details dialog for one video from a MediaItem passed in the arguments under "video",
 * with the flag "isHideVideo". onCreateView fills name, duration, size, resolution, modified time
 * and path from the item and the file on disk. It then opens the file with a
 * MediaMetadataRetriever and a MediaExtractor to describe up to two streams. accomodateString,
 * accomodateAudio and getCodecName turn the track formats into one-line summaries. Any failure
 * while probing leaves a stream row hidden instead of aborting the dialog.
 */
package com.prisario.video.dialog;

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

import media.MediaItem;

import app.task.MusicUtils;

import audio.mp3.music.player.R;

import com.prisario.video.activity.base.VideoBaseDialog;
import com.app.library.AESUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.image.transform.ThemeManager;

import app.mediautil.MediaUtils;

public class DialogVideoInfo extends VideoBaseDialog implements View.OnClickListener {
    /**
     * Read from the arguments in onCreateView; every later step dereferences it, so the "video"
     * argument must be present.
     */
    public MediaItem video;
    /**
     * When true, the path row shows the file name passed through AESUtil.decryptHex instead of the
     * raw stored path.
     */
    public boolean hideVideo;

    /**
     * The caller must already have converted bitrate to kb/s; unlike accomodateAudio, no division
     * happens here. For example, (2000, 30, "h264", "1920x1080") gives
     * "VIDEO,h264,2000kb/s,1920x1080,30fps". A null codec or resolution throws on concat.
     */
    public static String accomodateString(int bitrate, int frameRate, String codec, String resolution) {
        StringBuilder sb = new StringBuilder();
        sb.append(codec.concat(","));
        sb.append(bitrate + "kb/s,");
        sb.append(resolution.concat(","));
        sb.append(frameRate + "fps");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("VIDEO");
        sb2.append(",");
        sb2.append(sb.toString());
        return sb2.toString();
    }

    /**
     * Takes bitrate in bits per second and divides it by 1000 with integer truncation. For
     * example, (128000, 44100, "aac") gives "AUDIO,aac,128kb/s,44100Hz", and 999 bit/s would show
     * as 0kb/s.
     */
    public static String accomodateAudio(int bitrate, int sampleRate, String codec) {
        StringBuilder sb = new StringBuilder();
        sb.append(codec.concat(","));
        sb.append((bitrate / 1000) + "kb/s,");
        sb.append(sampleRate + "Hz");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("AUDIO");
        sb2.append(",");
        sb2.append(sb.toString());
        return sb2.toString();
    }

    /**
     * Maps an audio MIME type to a short label. Unlisted types, such as "audio/mp4a-latm", return
     * "aac" through the default branch. Both eac3 variants fall through and keep the initial
     * "eac3". "video/3gpp" is also listed and returns "h263". A null mimeType throws, because a
     * string switch dereferences it.
     */
    public static String getCodecName(String mimeType) {
        String codec = "eac3";
        switch (mimeType) {
            case "audio/gsm":
                codec = "gsm";
                break;
            case "audio/vorbis":
                codec = "vorbis";
                break;
            case "audio/eac3":
            case "audio/eac3-joc":
                break;
            case "audio/ac3":
                codec = "ac3";
                break;
            case "audio/scrambled":
                codec = "scrambled";
                break;
            case "audio/g711-alaw":
            case "audio/g711-mlaw":
                codec = "g711";
                break;
            case "audio/amr-wb":
                codec = "amr";
                break;
            case "audio/opus":
                codec = "opus";
                break;
            case "audio/3gpp":
                codec = "3gp";
                break;
            case "audio/qcelp":
                codec = "qcelp";
                break;
            case "audio/mpeg":
                codec = "mpeg";
                break;
            case "audio/raw":
                codec = "raw";
                break;
            case "video/3gpp":
                codec = "h263";
                break;
            case "audio/flac":
                codec = "flac";
                break;
            case "audio/ac4":
                codec = "ac4";
                break;
            default:
                return "aac";
        }
        return codec;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With no arguments, video stays null and the first title check below throws.
        if (getArguments() != null) {
            this.video = (MediaItem) getArguments().getParcelable("video");
            this.hideVideo = getArguments().getBoolean("isHideVideo");
        }
        View root = layoutInflater.inflate(R.layout.video_dialog_video_info, viewGroup, false);
        TextView nameView = root.findViewById(R.id.tv_video_info_name);
        TextView durationView = root.findViewById(R.id.tv_video_info_duration);
        TextView sizeView = root.findViewById(R.id.tv_video_info_size);
        TextView resolutionView = root.findViewById(R.id.tv_video_info_resolution);
        TextView modifyView = root.findViewById(R.id.tv_video_info_modify);
        TextView pathView = root.findViewById(R.id.tv_video_info_path);
        TextView confirmView = root.findViewById(R.id.confirm);
        LinearLayout firstStreamLayout = (LinearLayout) root.findViewById(R.id.ll_stream1);
        LinearLayout secondStreamLayout = (LinearLayout) root.findViewById(R.id.ll_stream2);
        TextView firstStreamView = root.findViewById(R.id.tv_video_info_stream1);
        TextView secondStreamView = root.findViewById(R.id.tv_video_info_stream2);
        confirmView.setBackground(this.baseActivity.getResources().getDrawable(R.drawable.video_selector_item_bg));
        confirmView.setOnClickListener(this);
        if (TextUtils.isEmpty(this.video.title)) {
            nameView.setText(R.string.video_unknown);
        } else {
            nameView.setText(this.video.title);
        }
        if (this.video.duration == 0) {
            durationView.setText(R.string.video_unknown);
        } else {
            durationView.setText(MusicUtils.formatDuration(this.video.duration));
        }
        // A stored size of 0 is treated as unknown, so the size is read from the file itself; a
        // missing file gives length 0.
        if (this.video.size == 0) {
            sizeView.setText(MusicUtils.formatSize(this.baseActivity, new File(this.video.path).length()));
        } else {
            sizeView.setText(MusicUtils.formatSize(this.baseActivity, this.video.size));
        }
        // The resolution is reported as unknown only when both dimensions are zero; one zero side
        // still prints, for example "0 x 720".
        if (this.video.width == 0 && this.video.height == 0) {
            resolutionView.setText(R.string.video_unknown);
        } else {
            resolutionView.setText(this.video.width + " x " + this.video.height);
        }
        // Uses the default locale and time zone. A missing file gives lastModified 0, which
        // formats as the epoch.
        modifyView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new File(this.video.path).lastModified())));
        if (this.hideVideo) {
            File file = new File(this.video.path);
            String fileName = AESUtil.decryptHex(file.getName());
            pathView.setText(file.getParent() + File.separator + fileName);
        } else {
            pathView.setText(this.video.path);
        }
        // Index 0 holds the video summary and index 1 the audio summary; a null entry hides its
        // row after probing.
        String[] streams = {null, null};
        MediaExtractor mediaExtractor = new MediaExtractor();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            MediaUtils.setRetrieverDataSource(mediaMetadataRetriever, this.video);
            // Read as a decimal string and parsed later. A null or non-numeric value makes
            // parseInt throw, which skips all stream details through the catch below.
            String totalBitrate = mediaMetadataRetriever.extractMetadata(20);
            MediaUtils.setExtractorDataSource(mediaExtractor, this.video);
            // The first video track and the first audio track are examined, falling back to
            // tracks 0 and 1. The first is described only if its MIME contains "video", and the
            // second only if it contains "audio".
            if (mediaExtractor.getTrackCount() > 1) {
                // Two tracks: the video bitrate is the total minus the audio track's bitrate
                int videoIndex = 0;
                int audioIndex = 1;
                for (int i = mediaExtractor.getTrackCount() - 1; i >= 0; i--) {
                    String trackMime = mediaExtractor.getTrackFormat(i).getString("mime");
                    if (trackMime != null && trackMime.contains("video")) {
                        videoIndex = i;
                    } else if (trackMime != null && trackMime.contains("audio")) {
                        audioIndex = i;
                    }
                }
                MediaFormat firstFormat = mediaExtractor.getTrackFormat(videoIndex);
                MediaFormat secondFormat = mediaExtractor.getTrackFormat(audioIndex);
                String firstMime = firstFormat.getString("mime");
                String secondMime = secondFormat.getString("mime");
                // getInteger throws when the format lacks a "bitrate" key, so an audio track
                // without one suppresses both stream rows.
                int secondBitrate = secondFormat.getInteger("bitrate");
                if (firstMime != null && firstMime.contains("video")) {
                    String codec;
                    // Known video MIME types map to short codec labels; anything else is labelled
                    // "h264".
                    switch (firstMime) {
                        case "video/3gpp":
                            codec = "h263";
                            break;
                        case "video/av01":
                            codec = "av1";
                            break;
                        case "video/hevc":
                            codec = "h265";
                            break;
                        case "video/mpeg2":
                            codec = "mpeg2";
                            break;
                        case "video/mp4v-es":
                            codec = "mpeg4";
                            break;
                        case "video/x-vnd.on2.vp8":
                            codec = "vp8";
                            break;
                        case "video/x-vnd.on2.vp9":
                            codec = "vp9";
                            break;
                        default:
                            codec = "h264";
                            break;
                    }
                    int frameRate = firstFormat.getInteger("frame-rate");
                    // For example, a total of 2128000 with an audio track of 128000 gives (2128000
                    // - 128000) / 1000 = 2000 kb/s for the video row.
                    streams[0] = accomodateString(((Integer.parseInt(totalBitrate) - secondBitrate) / 1000), frameRate, codec, firstFormat.getInteger("width") + "x" + firstFormat.getInteger("height"));
                }
                if (secondMime != null && secondMime.contains("audio")) {
                    streams[1] = accomodateAudio(secondBitrate, secondFormat.getInteger("sample-rate"), getCodecName(secondMime));
                }
            } else {
                // With zero tracks this call throws and the catch leaves both rows hidden.
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(0);
                String mime = trackFormat.getString("mime");
                if (mime != null && mime.contains("video")) {
                    String codec;
                    switch (mime) {
                        case "video/3gpp":
                            codec = "h263";
                            break;
                        case "video/av01":
                            codec = "av1";
                            break;
                        case "video/hevc":
                            codec = "h265";
                            break;
                        case "video/mpeg2":
                            codec = "mpeg2";
                            break;
                        case "video/mp4v-es":
                            codec = "mpeg4";
                            break;
                        case "video/x-vnd.on2.vp8":
                            codec = "vp8";
                            break;
                        case "video/x-vnd.on2.vp9":
                            codec = "vp9";
                            break;
                        default:
                            codec = "h264";
                            break;
                    }
                    int frameRate = trackFormat.getInteger("frame-rate");
                    // With a single track, the whole container bitrate is credited to that video
                    // stream.
                    streams[0] = accomodateString(Integer.parseInt(totalBitrate) / 1000, frameRate, codec, trackFormat.getInteger("width") + "x" + trackFormat.getInteger("height"));
                } else if (mime != null && mime.contains("audio")) {
                    // An audio-only file fills just the second row.
                    streams[1] = accomodateAudio(trackFormat.getInteger("bitrate"), trackFormat.getInteger("sample-rate"), getCodecName(mime));
                }
            }
        } catch (Exception e) {
            // Stream details are optional; missing ones leave their rows hidden
        } finally {
            // Both native helpers are released on every path, including after a failed probe.
            mediaExtractor.release();
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                // Ignored
            }
        }
        // 8 is View.GONE, so the row takes no space.
        if (streams[0] == null) {
            firstStreamLayout.setVisibility(View.GONE);
        } else {
            firstStreamView.setText(streams[0]);
        }
        if (streams[1] == null) {
            secondStreamLayout.setVisibility(View.GONE);
        } else {
            secondStreamView.setText(streams[1]);
        }
        // The theme is applied after all text and visibility are set, just before the view is
        // returned.
        ThemeManager.getInstance().applyTheme(root);
        return root;
    }
}
