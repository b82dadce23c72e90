/*
 * Maps file extensions to a numeric category and a MIME type string. When the class loads, a
 * static block fills one shared HashMap through register. forFileName lower-cases the text after
 * the last dot and looks it up, falling back to a fresh unknown entry. MediaStoreHelper uses the
 * category to choose the media store table for a path.
 */
package media;

import java.util.HashMap;
import java.util.Locale;

public abstract class MimeTypes {

    /**
     * Filled by register from the static block and read by forFileName. Keys are lower-case
     * extensions, plus one null key.
     */
    private static final HashMap mimeMap = new HashMap();

    /**
     * A category and MIME string pair. The fields are public and mutable, so changing an object
     * returned from the map changes it for every later lookup of that extension.
     */
    public static class MimeType {
        public int category;
        public String mimeType;

        MimeType(int category, String mimeType) {
            this.category = category;
            this.mimeType = mimeType;
        }

        /**
         * Returns a new object on each call, with category 7 and the wildcard type, the same
         * values as the entry registered for the null key.
         */
        public static final MimeType defaultType() {
            // unknown
            return new MimeType(7, "*/*");
        }
    }

    /**
     * Only the text after the last dot of the whole string is used, so a dot in a folder name
     * counts: /a.b/readme gives b/readme, which has no entry. Song.MP3 gives mp3, category 1,
     * audio/x-mpeg. A name with no dot looks up the null key and gets category 7. A name ending in
     * a dot looks up an empty string, finds nothing and gets the default.
     */
    public static MimeType forFileName(String file) {
        String ext = null;
        int lastIndexOfDot = file.lastIndexOf(".");
        if (lastIndexOfDot >= 0) {
            ext = file.substring(lastIndexOfDot + 1).toLowerCase(Locale.ROOT); // ext exp: jpg,rar...
        }
        // HashMap accepts a null key, so a missing extension is a valid lookup here.
        MimeType mt = (MimeType) mimeMap.get(ext);

        if (mt == null)
            mt = MimeType.defaultType();
        return mt;
    }

    static void register(String ext, int category, String mimeType) {
        // A later call with the same extension replaces the earlier entry.
        mimeMap.put(ext, new MimeType(category, mimeType));
    }

    static {
        // categories: 1 audio, 2 video, 3 document, 4 image,
        // 5 application, 6 archive, 7 unknown

        // application
        register("apk", 5, "application/vnd.android.package-archive");

        // unknown
        register("bin", 7, "application/octet-stream");
        register("class", 7, "application/octet-stream");
        register("exe", 7, "application/octet-stream");
        // Entry for names with no dot, where forFileName looks up a null extension.
        register(null, 7, "*/*");

        register("doc", 3, "application/msword");
        register("pdf", 3, "application/pdf");

        register("rtf", 3, "application/rtf");

        register("mpc", 3, "application/vnd.mpohun.certificate");
        register("msg", 3, "application/vnd.ms-outlook");

        register("pps", 3, "application/vnd.ms-powerpoint");
        register("ppt", 3, "application/vnd.ms-powerpoint");

        register("wps", 3, "application/vnd.ms-works");
        register("wpl", 3, "application/vnd.ms-wpl");

        register("js", 3, "application/x-javascript");

        register("htm", 3, "text/html");
        register("html", 3, "text/html");

        register("c", 3, "text/plain");
        register("conf", 3, "text/plain");
        register("cpp", 3, "text/plain");
        register("h", 3, "text/plain");
        register("java", 3, "text/plain");
        register("log", 3, "text/plain");
        register("prop", 3, "text/plain");
        register("rc", 3, "text/plain");
        register("sh", 3, "text/plain");
        register("txt", 3, "text/plain");
        register("xml", 3, "text/plain");

        // archives
        register("jar", 6, "application/java-archive");
        register("tgz", 6, "application/x-compressed");

        register("gtar", 6, "application/x-gtar");
        register("gz", 6, "application/x-gzip");
        register("rar", 6, "application/x-rar-compressed");

        register("tar", 6, "application/x-tar");
        register("z", 6, "application/x-compress");
        register("zip", 6, "application/zip");

        // audio
        register("amr", 1, "audio/amr");
        register("awb", 1, "audio/amr-wb");

        register("imy", 1, "audio/imelody");

        register("mid", 1, "audio/midi");
        register("xmf", 1, "audio/midi");

        register("rtttl", 1, "audio/midi");

        register("m4a", 1, "audio/mp4");
        register("4a", 1, "audio/mp4a-latm");
        register("m4b", 1, "audio/mp4a-latm");
        register("m4p", 1, "audio/mp4a-latm");
        register("mpga", 1, "audio/mpeg");
        register("ogg", 1, "audio/ogg");
        register("smf", 1, "audio/sp-midi");
        register("mp2", 1, "audio/x-mpeg");

        register("mp3", 1, "audio/x-mpeg");

        register("m3u", 1, "audio/x-mpegurl");
        register("wma", 1, "audio/x-ms-wma");

        // This audio entry for wmv is replaced by the later video registration, so forFileName
        // reports wmv as category 2, video/x-ms-wmv.
        register("wmv", 1, "audio/x-ms-wmv");
        register("pls", 1, "audio/x-scpls");
        register("wav", 1, "audio/x-wav");

        register("aiff", 1, "audio/aiff");
        register("aac", 1, "audio/x-aac");
        register("flac", 1, "audio/x-flac");
        register("ape", 1, "audio/x-ape");
        register("caf", 1, "audio/x-caf");
        
        // images
        register("bmp", 4, "image/bmp");
        register("gif", 4, "image/gif");
        register("jpeg", 4, "image/jpeg");
        register("jpg", 4, "image/jpeg");
        register("png", 4, "image/png");
        register("wbmp", 4, "image/vnd.wap.wbmp");

        // video
        register("3gp", 2, "video/3gpp");
        register("3gpp", 2, "video/3gpp");
        register("3g2", 2, "video/3gpp2");
        register("3gpp2", 2, "video/3gpp2");

        register("mp4", 2, "video/mp4");
        register("mpg4", 2, "video/mp4");

        register("mpe", 2, "video/mpeg");
        register("mpeg", 2, "video/mpeg");
        register("mpg", 2, "video/mpeg");

        register("mov", 2, "video/quicktime");
        register("qt", 2, "video/quicktime");

        register("movie", 2, "video/x-sgi-movie");

        register("m4u", 2, "video/vnd.mpegurl");
        register("m4v", 2, "video/x-m4v");

        register("asf", 2, "video/x-ms-asf");
        register("asx", 2, "video/x-ms-asf");

        register("lsf", 2, "video/x-ms-asf");
        register("lsx", 2, "video/x-ms-asf");

        register("fvi", 2, "video/isivideo");
        register("avi", 2, "video/x-msvideo");

        register("wmv", 2, "video/x-ms-wmv");
        register("wv", 2, "video/wavelet");
        register("wvx", 2, "video/x-ms-wvx");

        register("wm", 2, "video/x-ms-wm");
        register("wmx", 2, "video/x-ms-wmx");

        register("rmvb", 2, "video/x-pn-realvideo");
        register("flv", 2, "video/flv");
        register("f4v", 2, "video/f4v");
        register("ogv", 2, "video/ogg");
        register("webm", 2, "video/webm");
        register("dv", 2, "video/x-dv");

        register("mkv", 2, "video/x-matroska");
        register("rv", 2, "video/vnd.rn-realvideo");
        register("vob", 2, "video/*");

        register("mng", 2, "video/x-mng");

        register("pvx", 2, "video/x-pv-pvx");
        register("vdo", 2, "video/vdo");
        register("viv", 2, "video/vivo");
        register("vivo", 2, "video/vivo");
    }
}
