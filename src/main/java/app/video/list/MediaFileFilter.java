/*
 * Turns files found while walking a directory into FileItem entries. Directories become plain
 * FileItems. Files whose extension is in the set from SubtitleLoadTask.getExtensions(false) become
 * RootFileItems. Everything else, including every hidden entry, yields null. The extension set is
 * built once in the constructor and reused on every call.
 */
package app.video.list;

import app.core2.ViewUtils;
import files.FileItem;
import files.RootFileItem;
import app.shortcut.ResourceLoader;
import subtitle.SubtitleLoadTask;

import java.io.File;
import java.util.HashSet;

/**
 * 媒体文件过滤器
 */
public final class MediaFileFilter extends ResourceLoader {
    // 支持的扩展名集合
    public final HashSet extensions;

    /**
     * 创建媒体文件过滤器
     */
    public MediaFileFilter() {
        super(3);
        // 获取支持的扩展名
        extensions = new HashSet(SubtitleLoadTask.getExtensions(false));
    }

    /**
     * 为文件创建文件项
     *
     * @param root 根文件项
     * @param file 文件
     * @return 文件项
     */
    @Override
    public FileItem applyEffect(FileItem root, File file) {
        // 文件为隐藏文件则空
        if (file.isHidden())
            return null;

        // 文件为文件目录
        if (file.isDirectory()) {
            // 创建文件项
            FileItem group = new FileItem(root);
            // 修改名称
            group.setName(file.getName());
            // 修改路径
            group.setPath(file.getAbsolutePath());
            return group;
        }

        // 得到文件的扩展名
        String extension = ViewUtils.getFileExtension(file.getName(), true);
        // 如果扩展名在集合中存在
        if (extensions.contains(extension)) {
            // 创建根文件项例
            FileItem file2 = new RootFileItem(root);
            // 修改名称
            file2.setName(file.getName());
            // 修改路径
            file2.setPath(file.getAbsolutePath());
            return file2;
        }
        // Null tells the caller the file gets no entry.
        return null;
    }
}
