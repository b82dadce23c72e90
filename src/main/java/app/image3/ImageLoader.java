/*
 * Starts image loads. load reuses an in-flight ImageDownloadTask for the same name and URL or
 * creates one, registers it in tasks and starts it on the shared network executor. A null target
 * still starts or reuses the download without attaching a callback.
 */
package app.image3;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import app.core2.ViewUtils;
import app.support.AppHelper;

public abstract class ImageLoader {
    public static final ArrayList tasks;

    public static final ThreadPoolExecutor executor;

    static{
        executor=AppHelper.getNetImageExecutor();
        tasks=new ArrayList();
    }

    public static void load(ImageViewTarget imageViewTarget, String name, String url) {
        ImageDownloadTask task = findTask(name, url);
        if (task == null) {
            task = new ImageDownloadTask(name, url);
            if (imageViewTarget != null) {
                task.addCallback(imageViewTarget);
            }

            // The task is added to the list before execute, so a request arriving while it runs
            // attaches to it instead of starting a second download.
            synchronized(tasks) {
                tasks.add(task);
            }

            executor.execute(task);
        } else if (imageViewTarget != null) {
            task.addCallback(imageViewTarget);
        }

    }

    public static ImageDownloadTask findTask(String name, String url) {
        synchronized(tasks) {
            ImageDownloadTask found = null;
            int taskSize = tasks.size();
            for(int index=0;index<taskSize;index++){
                ImageDownloadTask loadTask=(ImageDownloadTask) tasks.get(index);
                // url must be non-null because equals is called on it; name may be null.
                if(url.equals(loadTask.filePath)&&ViewUtils.objectsEqual(name,loadTask.name)) {
                    found=loadTask;
                    break;
                }
            }
            return found;
        }
    }
}
