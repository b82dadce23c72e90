/*
 * Asks the system for access that a file task needs on scoped storage, then lets the waiting task
 * go on. key_permission_type picks the request: 1 the system dialog that lets the app delete the
 * media rows listed under key_scope_delete_uris, 2 the one that lets it change those listed under
 * key_scope_write_uris, 3 the settings page for the access to all files. When the user answers (or
 * the screen closes unanswered) the task named by key_task_id is released with the answer, and the
 * screen closes. The start helpers serve the older file task (FileOperationTask); FileOpTask starts
 * the screen itself.
 */
package com.prisario.file.dialog;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import app.core2.ObjectRegistry;
import app.fileop.FileOperationTask;
import app.filetask.FileOpTask;
import host.ContextHost;

public class ActivityScopeAccredit extends ContextHost {
    /**
     * The request type of the screen started last (1 delete, 2 write, 3 all files), 0 before any.
     */
    public static int state;

    private static final int REQUEST_ACCESS = 0x3A2;
    private int taskId;
    private int type;
    private boolean released;

    public static void startMediaAccredit(Context context, int taskId, List uris) {
        start(context, taskId, 1, uris, "key_scope_delete_uris");
    }

    public static void startDocumentAccredit(Context context, int taskId, List uris) {
        start(context, taskId, 2, uris, "key_scope_write_uris");
    }

    public static void startManageStorage(Context context, int taskId) {
        start(context, taskId, 3, null, null);
    }

    private static void start(Context context, int taskId, int type, List uris, String key) {
        if (key != null) {
            ObjectRegistry.register(uris, key);
        }
        state = type;
        Intent intent = new Intent(context, ActivityScopeAccredit.class);
        intent.putExtra("key_task_id", taskId);
        intent.putExtra("key_permission_type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskId = getIntent().getIntExtra("key_task_id", 0);
        type = getIntent().getIntExtra("key_permission_type", 0);
        if (savedInstanceState == null && !request()) {
            release(false);
            finish();
        }
    }

    private boolean request() {
        try {
            if (type == 3) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    return false;
                }
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_ACCESS);
                return true;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || (type != 1 && type != 2)) {
                return false;
            }
            List uris = (List) ObjectRegistry.fetch(type == 1 ? "key_scope_delete_uris" : "key_scope_write_uris", true);
            if (uris == null || uris.isEmpty()) {
                return false;
            }
            ArrayList<Uri> list = new ArrayList<>();
            for (Object uri : uris) {
                list.add((Uri) uri);
            }
            PendingIntent pendingIntent = type == 1
                    ? MediaStore.createDeleteRequest(getContentResolver(), list)
                    : MediaStore.createWriteRequest(getContentResolver(), list);
            startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_ACCESS, null, 0, 0, 0);
            return true;
        } catch (IntentSender.SendIntentException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ACCESS) {
            return;
        }
        boolean granted = type == 3
                ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && android.os.Environment.isExternalStorageManager()
                : resultCode == RESULT_OK;
        release(granted);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A screen rebuilt after a configuration change still gets the system's answer.
        if (!isChangingConfigurations()) {
            release(false);
        }
        super.onDestroy();
    }

    private void release(boolean granted) {
        if (released) {
            return;
        }
        released = true;
        FileOpTask task = FileOpTask.findById(taskId);
        if (task != null) {
            if (type == 1 && task.deleteLatch != null) {
                task.fallbackUsed |= granted;
                task.deleteLatch.countDown();
            } else if (type == 2 && task.writeLatch != null) {
                task.writeGranted = granted;
                task.writeLatch.countDown();
            }
        }
        FileOperationTask operation = FileOperationTask.getTask(taskId);
        if (operation != null) {
            if (type == 1) {
                operation.setMediaResult(granted);
            } else if (type == 2) {
                operation.setDocumentResult(granted);
            } else {
                operation.signalAccredit();
            }
        }
    }
}
