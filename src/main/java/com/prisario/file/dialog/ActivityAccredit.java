/*
 * Asks the user to grant the app write access to the removable storage, for a file task that met
 * a file it may not change. It opens the system folder picker at once; a picked folder tree is
 * kept as a lasting permission and stored for the file operations. Whatever the user does, the
 * waiting task (key_task_id) is then released, so it tries the file again, and the screen closes.
 */
package com.prisario.file.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import app.fileop.FileOperationTask;
import app.filetask.FileOpTask;
import app.storage.ActivityTracker;
import app.storage.DocumentUriStore;
import host.ContextHost;

public class ActivityAccredit extends ContextHost {
    private static final int REQUEST_TREE = 0x3A1;
    private int taskId;
    private boolean released;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskId = getIntent().getIntExtra("key_task_id", 0);
        if (savedInstanceState == null) {
            ActivityTracker.openDocumentTree(this, REQUEST_TREE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TREE) {
            return;
        }
        Uri treeUri = data != null ? data.getData() : null;
        if (resultCode == RESULT_OK && treeUri != null) {
            try {
                getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The file operations build their document URIs below this tree.
                DocumentUriStore.getInstance().setDocumentUri(Uri.encode(DocumentsContract.getTreeDocumentId(treeUri)));
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // A screen rebuilt after a configuration change still gets the picked folder.
        if (!isChangingConfigurations()) {
            releaseTask();
        }
        super.onDestroy();
    }

    private void releaseTask() {
        if (released) {
            return;
        }
        released = true;
        FileOpTask task = FileOpTask.findById(taskId);
        if (task != null) {
            task.resultLatch.countDown();
        }
        // The older file task (FileOperationTask) waits on its ready signal instead.
        FileOperationTask operation = FileOperationTask.getTask(taskId);
        if (operation != null) {
            operation.signalReady();
        }
    }
}
