/*
 * Small progress screen of a running file task (key_task_id): a bar and "done / total". Each new
 * report arrives as a new intent with key_progress and key_total; the screen closes when the task
 * reaches its total or is no longer running. instanceCount counts the screens alive.
 */
package com.prisario.file.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.fileop.FileOperationTask;
import app.filetask.FileOpTask;
import host.ContextHost;

public class DialogProgress extends ContextHost {
    public static int instanceCount;
    private ProgressBar progressBar;
    private TextView countText;

    public static void show(Context context, int taskId, int progress, int total) {
        Intent intent = new Intent(context, DialogProgress.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_task_id", taskId);
        intent.putExtra("key_progress", progress);
        intent.putExtra("key_total", total);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        setFinishOnTouchOutside(false);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        countText = new TextView(this);
        countText.setPadding(0, padding / 2, 0, 0);
        root.addView(countText);
        setContentView(root);
        update(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        update(intent);
    }

    private void update(Intent intent) {
        int taskId = intent.getIntExtra("key_task_id", 0);
        int progress = intent.getIntExtra("key_progress", 0);
        int total = intent.getIntExtra("key_total", 0);
        if ((FileOpTask.findById(taskId) == null && FileOperationTask.getTask(taskId) == null) || (total > 0 && progress >= total)) {
            finish();
            return;
        }
        progressBar.setMax(Math.max(1, total));
        progressBar.setProgress(Math.max(0, progress));
        countText.setText(Math.max(0, progress) + " / " + Math.max(0, total));
    }

    @Override
    public void onBackPressed() {
        // The screen stays until the task is done; back does not hide it.
    }

    @Override
    protected void onDestroy() {
        instanceCount--;
        super.onDestroy();
    }
}
