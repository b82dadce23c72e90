/*
 * Holds the shared list of in-flight BitmapLoadTask objects and the decode routine they run, so
 * duplicate requests for one name and path join a single decode.
 */
package app.image3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import app.core2.ViewUtils;

public abstract class BitmapLoader {
    public static final ArrayList runningTasks;

    static{
        runningTasks = new ArrayList();
    }

    public static BitmapLoadTask findTask(String name, String filePath) {
        synchronized(runningTasks) {
            BitmapLoadTask found=null;
            int size = runningTasks.size();
            for(int index=0;index<size;index++){
                BitmapLoadTask task=(BitmapLoadTask) runningTasks.get(index);
                // filePath must be non-null because equals is called on it; name may be null and
                // is compared through ViewUtils.objectsEqual.
                if(filePath.equals(task.filePath)&&ViewUtils.objectsEqual(name,task.name)){
                    found=task;
                    break;
                }
            }

            return found;
        }
    }

    public static Bitmap decodeBitmap(String filename, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = false;
        // Names ending in .jpg decode to RGB_565, which has no alpha channel and uses two bytes
        // per pixel; all others keep ARGB_8888.
        options.inPreferredConfig = filename.endsWith(".jpg") ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        options.inMutable = false;

        // Any exception, or running out of memory, yields null; an OutOfMemoryError also triggers
        // a garbage collection request before returning.
        try {
            return BitmapFactory.decodeFile(filePath, options);
        } catch (Exception exceptionIgnored) {
        } catch (OutOfMemoryError error) {
            System.gc();
        }

        return null;
    }
}
