/*
 * Shared request codes, intent extra keys and storage paths for the video screens. The two paths
 * are built once from the external storage root when the class loads.
 */
package app.video.files;

import android.os.Environment;

public abstract class VideoConstants {

    public static boolean loaded = false;
    public static int requestCodeCut = 10003;
    public static final String cutPath = Environment.getExternalStorageDirectory() + "/DCIM/VideoPlayerCut";
    public static int requestCodeShare = 10006;
    public static int requestCodeRename = 10008;
    public static int requestCodeHide = 10009;
    public static String hideMediaExtra = "intent_key_hide_media";
    public static String hideMediasExtra = "intent_key_hide_medias";
    public static int requestCodeFilter = 10010;
    public static final String cachePath = Environment.getExternalStorageDirectory() + "/VideoPlayerCache";

}
