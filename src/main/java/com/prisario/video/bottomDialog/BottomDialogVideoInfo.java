/*
 * Builds the content of a bottom dialog describing one media item taken from the arguments: name,
 * duration, size, resolution, modified time, path, plus one summary line for the video stream and
 * one for the audio stream. The basic fields come from the MediaItem and fall back to the file on
 * disk. The stream lines are probed with MediaMetadataRetriever (overall bitrate) and
 * MediaExtractor (track formats). They are formatted by videoDescription and audioDescription, and
 * codecName labels the audio MIME type. A line left null after probing hides its container.
 */
package com.prisario.video.bottomDialog;

import media.MediaItem;

import app.task.MusicUtils;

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

import com.prisario.video.activity.base.VideoBaseBottomDialog;
import com.app.library.AESUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.mediautil.MediaUtils;

import app.core2.AppLog;

import app.image.transform.ThemeManager;

public class BottomDialogVideoInfo extends VideoBaseBottomDialog implements View.OnClickListener {

    /**
     * Filled from the "video" argument; later lines dereference it without a null check, so it
     * must be set by then.
     */
    public MediaItem video;

    /**
     * When true, the displayed path has its file name passed through AESUtil.decryptHex.
     */
    public boolean hideVideo;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            video = getArguments().getParcelable("video");
            hideVideo = getArguments().getBoolean("isHideVideo");
        }
        View view = inflater.inflate(R.layout.video_dialog_video_info, container, false);

        TextView name = view.findViewById(R.id.tv_video_info_name);
        TextView duration = view.findViewById(R.id.tv_video_info_duration);
        TextView size = view.findViewById(R.id.tv_video_info_size);
        TextView solution = view.findViewById(R.id.tv_video_info_resolution);
        TextView modify = view.findViewById(R.id.tv_video_info_modify);
        TextView path = view.findViewById(R.id.tv_video_info_path);
        TextView confirm = view.findViewById(R.id.confirm);
        LinearLayout video_container = view.findViewById(R.id.ll_stream1);
        LinearLayout audio_container = view.findViewById(R.id.ll_stream2);
        TextView video_stream = view.findViewById(R.id.tv_video_info_stream1);
        TextView audio_stream = view.findViewById(R.id.tv_video_info_stream2);

        confirm.setBackground(baseActivity.getResources().getDrawable(R.drawable.video_selector_item_bg));
        confirm.setOnClickListener(this);
        // A null or empty name shows the unknown-value string.
        if (TextUtils.isEmpty(video.title)) {
            name.setText(R.string.video_unknown);
        } else {
            name.setText(video.title);
        }
        int eDuration = video.duration;
        // A duration of 0 is treated as not recorded rather than as a zero-length clip.
        if (eDuration == 0) {
            duration.setText(R.string.video_unknown);
        } else {
            duration.setText(MusicUtils.formatDuration(eDuration));
        }
        long eSize = video.size;
        // A size of 0 falls back to File.length; that also returns 0 for a missing file, so the
        // dialog can still show a zero size.
        if (eSize == 0) {
            eSize = new File(video.path).length();
            size.setText(MusicUtils.formatSize(baseActivity, eSize));
        } else {
            size.setText(MusicUtils.formatSize(baseActivity, eSize));
        }
        // Only both sides being 0 counts as unknown; a 1920 by 0 item would still show "1920 x 0".
        if (video.width == 0 && video.height == 0) {
            solution.setText(R.string.video_unknown);
        } else {
            solution.setText(video.width + " x " + video.height);
        }
        // The modified time is read from disk each time and formatted in the device's default time
        // zone; a missing file yields 0, the epoch.
        long lastModify = new File(video.path).lastModified();
        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastModify));
        modify.setText(dateString);
        // Only the last path segment is decrypted; the parent directory is kept as stored and
        // joined with File.separator.
        if (hideVideo) {
            File file = new File(video.path);
            String name2 = AESUtil.decryptHex(file.getName());
            path.setText(file.getParent() + File.separator + name2);
        } else {
            path.setText(video.path);
        }
        // Index 0 holds the video line and index 1 the audio line; a null entry means that stream
        // is not shown.
        String[] streams = new String[]{null, null};
        // Both probes are created before the try so the finally block can release them wherever
        // probing fails.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            MediaUtils.setRetrieverDataSource(retriever, video);
            // The retriever reports the whole-file bitrate as a string in bits per second; it is
            // parsed later with Integer.parseInt. A null or non-numeric value throws there, and
            // that ends probing in the catch.
            String bitrateRetriever = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);

            MediaUtils.setExtractorDataSource(mediaExtractor, video);
            int trackCount = mediaExtractor.getTrackCount();
            // With two or more tracks, the first video track and the first audio track are used,
            // falling back to tracks 0 and 1. The MIME checks below skip a track whose type does
            // not match its slot.
            if (trackCount > 1) {
                int videoIndex = 0;
                int audioIndex = 1;
                for (int i = trackCount - 1; i >= 0; i--) {
                    String track_mime = mediaExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                    if (track_mime != null && track_mime.contains("video")) {
                        videoIndex = i;
                    } else if (track_mime != null && track_mime.contains("audio")) {
                        audioIndex = i;
                    }
                }
                MediaFormat video_format = mediaExtractor.getTrackFormat(videoIndex);
                MediaFormat audio_format = mediaExtractor.getTrackFormat(audioIndex);
                String video_mime = video_format.getString(MediaFormat.KEY_MIME);
                String audio_mime = audio_format.getString(MediaFormat.KEY_MIME);
                // The audio bitrate is read before either MIME check. If the key is missing,
                // getInteger throws and neither stream line is filled.
                int audio_bitrate = audio_format.getInteger(MediaFormat.KEY_BIT_RATE);
                if (video_mime != null && video_mime.contains("video")) {
                    String videoCodecName;
                    // Any video MIME not listed, including AVC itself, is labelled h264.
                    switch (video_mime) {
                        case MediaFormat.MIMETYPE_VIDEO_H263:
                            videoCodecName = "h263";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_VP8:
                            videoCodecName = "vp8";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_VP9:
                            videoCodecName = "vp9";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_AV1:
                            videoCodecName = "av1";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_MPEG2:
                            videoCodecName = "mpeg2";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_MPEG4:
                            videoCodecName = "mpeg4";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_HEVC:
                            videoCodecName = "h265";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_AVC:
                        default:
                            videoCodecName = "h264";
                    }
                    int video_frameRate = video_format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    String video_solution = video_format.getInteger(MediaFormat.KEY_WIDTH) + "x" + video_format.getInteger(MediaFormat.KEY_HEIGHT);
                    // The video bitrate is derived as whole-file bitrate minus audio bitrate, in
                    // kb/s. For example, 2,128,000 minus 128,000 gives 2,000,000, and dividing by
                    // 1000 gives 2000.
                    streams[0] = videoDescription((Integer.parseInt(bitrateRetriever) - audio_bitrate) / 1000, video_frameRate,
                            videoCodecName, video_solution);
                }
                // This runs after the video line is built, so an exception in the video part
                // leaves the audio line null too.
                if (audio_mime != null && audio_mime.contains("audio")) {
                    String audioCodecName = codecName(audio_mime);
                    int sampleRate = audio_format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    streams[1] = audioDescription(audio_bitrate, sampleRate, audioCodecName);
                }

            } else {
                // Reached with a single track, and also when the extractor reports no tracks.
                MediaFormat format = mediaExtractor.getTrackFormat(0);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.contains("video")) {
                    String videoCodecName;
                    switch (mime) {
                        case MediaFormat.MIMETYPE_VIDEO_H263:
                            videoCodecName = "h263";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_VP8:
                            videoCodecName = "vp8";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_VP9:
                            videoCodecName = "vp9";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_AV1:
                            videoCodecName = "av1";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_MPEG2:
                            videoCodecName = "mpeg2";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_MPEG4:
                            videoCodecName = "mpeg4";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_HEVC:
                            videoCodecName = "h265";
                            break;
                        case MediaFormat.MIMETYPE_VIDEO_AVC:
                        default:
                            videoCodecName = "h264";
                    }
                    int frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    String solution2 = format.getInteger(MediaFormat.KEY_WIDTH) + "x" + format.getInteger(MediaFormat.KEY_HEIGHT);
                    // With only one track, all of the file's bitrate is credited to the video; for
                    // example, 1,500,000 becomes 1500 kb/s.
                    streams[0] = videoDescription(Integer.parseInt(bitrateRetriever) / 1000, frameRate,
                            videoCodecName, solution2);
                } else if (mime != null && mime.contains("audio")) {
                    String codecName = codecName(mime);
                    // For an audio-only file, the bitrate comes from the track format, not from
                    // the retriever.
                    int bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
                    int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    streams[1] = audioDescription(bitrate, sampleRate, codecName);
                }
            }

        } catch (Exception e) {
            // Failures are swallowed and only printed when AppLog.inCompany is set; any line
            // already filled in streams keeps its value.
            if (AppLog.inCompany) e.printStackTrace();
        } finally {
            // Both probes are released whether probing succeeded or not.
            mediaExtractor.release();
            try {
                retriever.release();
            } catch (IOException e) {
                if (AppLog.inCompany) e.printStackTrace();
            }
        }
        // A missing line hides its whole row instead of showing an empty value.
        if (streams[0] == null) {
            video_container.setVisibility(View.GONE);
        } else {
            video_stream.setText(streams[0]);
        }
        if (streams[1] == null) {
            audio_container.setVisibility(View.GONE);
        } else {
            audio_stream.setText(streams[1]);
        }

        // The theme is applied after all texts and visibilities are set, so it styles the final
        // view.
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    /**
     * The bitrate is given in bits per second and truncated to kb/s. For example, (128000, 44100,
     * "aac") gives "AUDIO,aac,128kb/s,44100Hz".
     */
    public static String audioDescription(int audio_bitrate, int sampleRate, String audioCodecName) {
        return "AUDIO" +
                "," +
                audioCodecName +
                "," +
                ((audio_bitrate / 1000) + "kb/s") +
                "," +
                (sampleRate + "Hz");
    }

    /**
     * Unlike audioDescription, bitRate is expected already in kb/s. For example, (2000, 30,
     * "h264", "1920x1080") gives "VIDEO,h264,2000kb/s,1920x1080,30fps".
     */
    public static String videoDescription(int bitRate, int frameRate, String videoCodecName, String video_solution) {
        return "VIDEO" +
                "," +
                (videoCodecName) +
                "," +
                (bitRate + "kb/s") +
                "," +
                (video_solution) +
                "," +
                (frameRate + "fps");
    }

    /**
     * Both G.711 variants map to g711, and EAC3 and EAC3 JOC map to eac3. Any unlisted string, AAC
     * included, falls back to "aac". The mime must be non-null because switching on a null String
     * throws; both callers check it first.
     */
    public static String codecName(String mime) {
        String audioCodecName;
        switch (mime) {
            case MediaFormat.MIMETYPE_AUDIO_G711_ALAW:
            case MediaFormat.MIMETYPE_AUDIO_G711_MLAW:
                audioCodecName = "g711";
                break;
            case MediaFormat.MIMETYPE_AUDIO_RAW:
                audioCodecName = "raw";
                break;
            case MediaFormat.MIMETYPE_AUDIO_AMR_WB:
                audioCodecName = "amr";
                break;
            case MediaFormat.MIMETYPE_AUDIO_MPEG:
                audioCodecName = "mpeg";
                break;
            case MediaFormat.MIMETYPE_AUDIO_OPUS:
                audioCodecName = "opus";
                break;
            case MediaFormat.MIMETYPE_AUDIO_FLAC:
                audioCodecName = "flac";
                break;
            case MediaFormat.MIMETYPE_AUDIO_AC4:
                audioCodecName = "ac4";
                break;
            case MediaFormat.MIMETYPE_AUDIO_AC3:
                audioCodecName = "ac3";
                break;
            case MediaFormat.MIMETYPE_AUDIO_EAC3:
            case MediaFormat.MIMETYPE_AUDIO_EAC3_JOC:
                audioCodecName = "eac3";
                break;
            case MediaFormat.MIMETYPE_AUDIO_SCRAMBLED:
                audioCodecName = "scrambled";
                break;
            case MediaFormat.MIMETYPE_AUDIO_QCELP:
                audioCodecName = "qcelp";
                break;
            case MediaFormat.MIMETYPE_AUDIO_VORBIS:
                audioCodecName = "vorbis";
                break;
            case "audio/gsm":
                audioCodecName = "gsm";
                break;
            case MediaFormat.MIMETYPE_AUDIO_AMR_NB:
                audioCodecName = "3gp";
                break;
            case MediaFormat.MIMETYPE_VIDEO_H263:
                audioCodecName = "h263";
                break;
            default:
                audioCodecName = "aac";
        }
        return audioCodecName;
    }
}
