/*
 * Two roles under one name. Made with a bitmap, it extracts that bitmap's palette (generate). Its
 * shared instance runs file operations (FileOpTask) one pool for the app, and holds the look that
 * the screens of those operations take from the current theme: its style and, in config, the
 * accent and secondary colors, the progress bar and the default drawable.
 */
package app.media2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.palette.graphics.Palette;

public final class PaletteBuilder {

    /** The colors and drawables of the file operation screens. */
    public static final class Config {
        public int accentColor;
        public int secondaryColor;
        public Drawable progressDrawable;
        public Drawable defaultDrawable;
    }

    public static final Config config = new Config();
    private static volatile PaletteBuilder instance;

    private final Bitmap bitmap;
    private ExecutorService executor;
    /** The style of the current theme, set once by AppUtils.getConfig. */
    public Object style;

    public PaletteBuilder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static PaletteBuilder getInstance() {
        if (instance == null) {
            synchronized (PaletteBuilder.class) {
                if (instance == null) {
                    instance = new PaletteBuilder(null);
                }
            }
        }
        return instance;
    }

    public Palette generate() {
        return Palette.from(this.bitmap).generate();
    }

    /** Runs the file operation on the shared pool, ten operations at a time at most. */
    public void execute(Runnable task) {
        synchronized (this) {
            if (this.executor == null) {
                this.executor = Executors.newFixedThreadPool(10);
            }
        }
        this.executor.execute(task);
    }

    public void submit(Runnable task) {
        execute(task);
    }
}
