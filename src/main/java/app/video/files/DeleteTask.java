/*
 * Runs VideoFileManager.deleteFilesNow with the callback's context and list, on whichever thread
 * executes it.
 */
package app.video.files;

class DeleteTask implements Runnable {

    final DeleteCallback callback;

    DeleteTask(DeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        VideoFileManager.deleteFilesNow(callback.context, callback.list);
    }

}
