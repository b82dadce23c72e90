/*
 * Holds shared image display settings (placeholder and loading drawables, three ARGB colours) and
 * runs FileOperationTask jobs on an executor. getInstance creates one shared object lazily. Its
 * constructor reads resources from the application registered with AppActivityTracker and
 * initialises DocumentUriStore, so that application must exist before first use. Setters return
 * the shared instance for chaining. executeOn stores the executor it used, and later execute calls
 * run on it.
 */
package media;

import android.graphics.drawable.Drawable;

import app.fileop.FileOperationTask;
import app.storage.DocumentUriStore;

import com.lb.library.AppActivityTracker;

import audio.mp3.music.player.R;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built object.
     */
    private static volatile ImageLoader instance;
    private int loadingResId = R.drawable.libfile_image_loading;
    private Drawable placeholder;
    private Executor executor;
    /**
     * A fixed pool of ten threads, created on the first run that gives no executor and reused
     * afterwards.
     */
    private Executor defaultExecutor;
    private Drawable customDrawable;

    private int backgroundColor = 0xFF000000;
    private int borderColor = 0xFF666666;
    private int highlightColor = 0xFF007AFF;

    private boolean DEBUG;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public ImageLoader() {
        this.placeholder = AppActivityTracker.getInstance().getApplication().getResources()
                .getDrawable(R.drawable.libfile_image_placeholder);
        DocumentUriStore.getInstance().init();
    }

    /**
     * Runs on whatever executor the previous executeOn call stored; on the very first call that
     * field is null, so the shared ten-thread pool is created and used.
     */
    public void execute(final FileOperationTask task) {
        if (DEBUG) {
            task.setForceLegacy(DEBUG);
        }
        executeOn(executor, task);
    }

    /**
     * A non-null executor replaces the stored one and so also becomes the target of later execute
     * calls.
     */
    public void executeOn(Executor newExecutor, final FileOperationTask task) {
        if (DEBUG) {
            task.setForceLegacy(DEBUG);
        }
        if (newExecutor == null) {
            if (defaultExecutor == null) {
                defaultExecutor = Executors.newFixedThreadPool(10);
            }
            executor = defaultExecutor;
        } else {
            executor = newExecutor;
        }
        executor.execute(task);
    }

    /**
     * Loads a new drawable from the loading resource on each call unless setDrawable supplied one;
     * setting null returns to that behaviour.
     */
    public Drawable getDrawable() {
        return customDrawable == null ? AppActivityTracker.getInstance().getApplication().getResources()
                .getDrawable(R.drawable.libfile_image_loading) : customDrawable;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setDrawable(Drawable drawable) {
        customDrawable = drawable;
    }

    public ImageLoader setHighlightColor(int color) {
        this.highlightColor = color;
        return instance;
    }

    public ImageLoader setBorderColor(int color) {
        this.borderColor = color;
        return instance;
    }

    /**
     * A null drawable leaves the current placeholder in place.
     */
    public ImageLoader setPlaceholder(Drawable drawable) {
        if (drawable != null) {
            this.placeholder = drawable;
        }
        return instance;
    }

    public ImageLoader setBackgroundColor(int color) {
        this.backgroundColor = color;
        return instance;
    }

}
