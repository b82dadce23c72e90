/*
 * Prepares data for the theme edit screen on a priority pool thread, then hands the prepared
 * result to the screen on the UI thread.
 */
package com.prisario.music.activity;

import app.task.PriorityThreadPool;

class ThemeProcessTask extends PriorityThreadPool.PriorityRunnable {

    final ActivityThemeEdit edit;
    final Object data;

    ThemeProcessTask(ActivityThemeEdit edit, int priority, Object data) {
        super(priority);
        this.edit = edit;
        this.data = data;
    }

    @Override
    public void onExecuted() {
        Object result = this.edit.prepareData(data);
        if(!isCancelled()) {
            this.edit.runOnUiThread(() -> {
                // Checked a second time because the task can be cancelled while this callback
                // waits in the UI queue.
                if(!isCancelled()) {
                    this.edit.onDataChanged(data, result);
                }
            });
        }
    }
}
