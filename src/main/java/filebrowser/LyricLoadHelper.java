/*
 * Static entry points that wrap lyric files or music tracks in file operations, bundle them into a
 * FileOperationTask bound to the current application, and run it through the shared ImageLoader
 * instance. A single lyric file becomes either a tree operation with a default callback or a
 * rename operation that carries a new name. A music list becomes one tree operation per track,
 * reported through a result callback. Every entry point goes through getLoaderConfig, which
 * applies the theme colors on first use.
 */
package filebrowser;

import android.app.Application;

import app.fileop.FileOperationItem;
import app.fileop.FileOperationTask;
import app.fileop.FileOperationTask.TaskListener;
import app.fileop.RenameFileOperation;
import app.fileop.TreeFileOperation;

import app.equalizer2.LrcFileInfo;
import com.prisario.music.entity.Music;
import com.lb.library.AppActivityTracker;
import com.lb.library.CollectionUtils;
import com.lb.library.CollectionUtils.Transformer;

import util.DrawableUtils;

import callback.DefaultOperationCallback;
import callback.NamedOperationCallback;
import app.callback.ResultCallback;

import media.ImageLoader;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import java.util.List;

public abstract class LyricLoadHelper {
    /**
     * Set after the theme is first applied and never reset, so later theme changes do not reach
     * the loader through this class.
     */
    private static boolean configured;

    public static void loadLyricFile(LrcFileInfo lyricFile, TaskListener taskListener) {
        Application application = AppActivityTracker.getInstance().getApplication();
        // An empty summary is passed because this path carries no name.
        FileOperationTask fileOperationTask = new FileOperationTask(application, CollectionUtils.singletonList(new TreeFileOperation(new LyricFileSource(lyricFile, ""))));
        fileOperationTask.setListener(taskListener);
        fileOperationTask.setOperationCallback(new DefaultOperationCallback());
        getLoaderConfig().execute(fileOperationTask);
    }

    public static void loadMusicLyrics(List list, ResultCallback resultCallback, TaskListener taskListener) {
        Application application = AppActivityTracker.getInstance().getApplication();
        // Each Music becomes its own TreeFileOperation wrapping a MusicSource.
        FileOperationTask fileOperationTask = new FileOperationTask(application, CollectionUtils.transformAll(list, new Transformer() {
            public FileOperationItem toOperationItem(Music music) {
                return new TreeFileOperation(new MusicSource(music));
            }

            @Override
            public Object transform(Object obj) {
                return toOperationItem((Music) obj);
            }
        }));
        fileOperationTask.setListener(taskListener);
        // Unlike the single-file entry points, this one sets a result callback and no operation
        // callback.
        fileOperationTask.setResultCallback(resultCallback);
        getLoaderConfig().execute(fileOperationTask);
    }

    // Applies the current theme colors once before the shared instance is first used.
    public static ImageLoader getLoaderConfig() {
        ImageLoader instance = ImageLoader.getInstance();
        // Theme colors are read only on the first call; the placeholder drawable is built from the
        // theme's placeholder and highlight colors.
        if (!configured) {
            ColorTheme currentTheme = ThemeManager.getInstance().getCurrentTheme();
            instance.setBackgroundColor(currentTheme.getBackgroundColor()).setHighlightColor(currentTheme.getHighlightColor()).setBorderColor(currentTheme.getBorderColor()).setPlaceholder(DrawableUtils.createDrawable(currentTheme.getPlaceholderColor(), currentTheme.getHighlightColor(), 4)).setDrawable(currentTheme.getDrawable());
            configured = true;
        }
        return instance;
    }

    public static void loadLyricFileWithName(LrcFileInfo lyricFile, String name, TaskListener taskListener) {
        Application application = AppActivityTracker.getInstance().getApplication();
        // The given name travels as the source summary into a rename operation.
        FileOperationTask fileOperationTask = new FileOperationTask(application, CollectionUtils.singletonList(new RenameFileOperation(new LyricFileSource(lyricFile, name))));
        fileOperationTask.setListener(taskListener);
        fileOperationTask.setOperationCallback(new NamedOperationCallback());
        getLoaderConfig().execute(fileOperationTask);
    }
}
