/*
 * Inspects video files and device decoders. getMoovPercent walks the top-level MP4 boxes to find
 * how far into the file the moov box starts. getAvcHevcLevel reads the level of the first AVC or
 * HEVC track through MediaExtractor. getHevcSupportedProfiles collects the HEVC levels reported by
 * decoders, named by matching CodecProfileLevel constants. Both file helpers report failure as -1
 * instead of throwing.
 */
package app.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.HashSet;

import org.json.JSONArray;

/**
 * 视频编码信息
 */
public abstract class VideoCodecInfo {

    /** MP4 moov 之前的数据占文件大小的比例（0-100），失败返回 -1 */
    public static int getMoovPercent(File file) {
        if (file == null || !file.exists()) {
            return -1;
        }
        long fileSize = file.length();
        if (fileSize <= 0) {
            return -1;
        }
        long mdatSize = 0;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // 逐个读取 box 头：4 字节大小 + 4 字节类型
            byte[] header = new byte[8];
            long pos = 0;
            // Each pass reads one box header, and a short read ends the walk.
            while (inputStream.read(header) == 8) {
                // The size is 32-bit big-endian and includes the header itself.
                long boxSize = ((long) (header[0] & 0xFF) << 24)
                        | ((long) (header[1] & 0xFF) << 16)
                        | ((long) (header[2] & 0xFF) << 8)
                        | (header[3] & 0xFF);
                // 找到 moov 即停止
                if (header[4] == 'm' && header[5] == 'o' && header[6] == 'o' && header[7] == 'v') {
                    // Breaking before pos advances leaves pos at the moov box's start offset.
                    break;
                }
                long headerSize = 8;
                // A size of 1 means the real size follows as a 64-bit value, making the header 16
                // bytes.
                if (boxSize == 1) {
                    // 64 位扩展大小
                    byte[] ext = new byte[8];
                    if (inputStream.read(ext) != 8) {
                        break;
                    }
                    boxSize = 0;
                    for (byte b : ext) {
                        boxSize = (boxSize << 8) | (b & 0xFF);
                    }
                    headerSize = 16;
                } else if (boxSize == 0) {
                    // 延伸至文件末尾
                    boxSize = fileSize - pos;
                }
                // Skips only the body, and a short skip ends the walk. For example, a 32-byte ftyp
                // and a 968-byte mdat before moov in a 1200-byte file leave pos at 1000.
                long skipData = boxSize - headerSize;
                if (skipData > 0) {
                    long skipped = inputStream.skip(skipData);
                    if (skipped < skipData) {
                        break;
                    }
                }
                pos += boxSize;
            }
            // Without a moov box, pos ends at the total walked, so a file made only of whole boxes
            // gives 100.
            mdatSize = pos;
        } catch (Exception ignored) {
            return -1;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // The cast truncates, so 1000 of 1200 bytes gives 83.
        return (int) ((float) mdatSize * 100 / fileSize);
    }

    /** 返回首个 AVC/HEVC 轨道的 level，未找到或失败返回 -1 */
    public static int getAvcHevcLevel(String filePath) {
        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(filePath);
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                // Only a matching track that carries KEY_LEVEL counts; one without it is passed
                // over and the search goes on.
                if ((MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime) || MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime))
                        && format.containsKey(MediaFormat.KEY_LEVEL)) {
                    return format.getInteger(MediaFormat.KEY_LEVEL);
                }
            }
            return -1;
        } catch (Throwable ignored) {
            // Any Throwable, including a bad path, gives -1, and the extractor is released in
            // every case.
            return -1;
        } finally {
            if (extractor != null) {
                extractor.release();
            }
        }
    }

    /** Map an HEVC level value to its CodecProfileLevel field name via reflection;
     * falls back to the number itself. */
    private static String getHevcProfileName(int profile) {
        // Scans public int constants whose names start with HEVC and contain TierLevel; the first
        // one equal to the argument supplies the name.
        for (Field field : MediaCodecInfo.CodecProfileLevel.class.getFields()) {
            String name = field.getName();
            if (field.getType() == int.class && name.startsWith("HEVC") && name.contains("TierLevel")) {
                try {
                    int value = field.getInt(null);
                    if (value == profile) {
                        return name;
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return String.valueOf(profile);
    }

    /** Return a JSONArray of HEVC level names supported by the local decoders. */
    public static JSONArray getHevcSupportedProfiles() {
        HashSet<String> profiles = new HashSet<>();
        MediaCodecList mcl = new MediaCodecList(MediaCodecList.ALL_CODECS);
        for (MediaCodecInfo codecInfo : mcl.getCodecInfos()) {
            if (codecInfo.isEncoder()) continue;
            // From Android 10, alias entries are skipped because they refer to another listed
            // codec.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && codecInfo.isAlias()) continue;
            for (String type : codecInfo.getSupportedTypes()) {
                if (type.equals("video/hevc")) {
                    MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType("video/hevc");
                    if (caps != null) {
                        for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
                            // The HashSet drops levels reported by several decoders, so the array
                            // order is unspecified.
                            profiles.add(getHevcProfileName(pl.level));
                        }
                    }
                }
            }
        }
        JSONArray arr = new JSONArray();
        for (String p : profiles) {
            arr.put(p);
        }
        return arr;
    }

}
