/*
 * One item of a batch of file operations (FileOpTask), as its listeners receive it: data is the
 * file it works on, an image-uri source whose name is the file's path (a MediaStoreUriProvider
 * for a video, whose title is the path the file moves to).
 */
package filetask;

import app.media.sources.ImageUriSource;

public abstract class TaskResult {
    public final ImageUriSource data;

    protected TaskResult(ImageUriSource data) {
        this.data = data;
    }
}
