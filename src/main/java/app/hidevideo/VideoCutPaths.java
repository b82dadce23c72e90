/*
 * Builds, once at class load, the DCIM/VideoPlayerCut folder path under external storage.
 */
package app.hidevideo;

import android.os.Environment;

import java.util.Objects;

public abstract class VideoCutPaths {
   public static final String CUT_DIR;

   static {
      Objects.toString(Environment.getExternalStorageDirectory());
      CUT_DIR = Environment.getExternalStorageDirectory() + "/DCIM/VideoPlayerCut";
   }
}
