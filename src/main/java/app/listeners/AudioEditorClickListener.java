/*
 * Handles the buttons of a confirmation dialog in the audio editor. Both types open the save
 * dialog with the task this listener holds, then dismiss the dialog described by the config.
 */
package app.listeners;

public final class AudioEditorClickListener implements android.content.DialogInterface.OnClickListener {
    public final int type;
    public final com.prisario.music.activity.ActivityAudioEditor editor;
    public final app.listeners.AudioEditorTask task;
    public final app.dialog.MaterialDialogConfig item;

    public AudioEditorClickListener(com.prisario.music.activity.ActivityAudioEditor editor,
                                     app.listeners.AudioEditorTask task, app.dialog.MaterialDialogConfig item, int type) {
        this.type = type;
        this.editor = editor;
        this.task = task;
        this.item = item;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                com.prisario.music.activity.ActivityAudioEditor ed = editor;
                // The only difference between the types is that type 0 first stores false under
                // "pref_ignore_60seconds_music".
                app.settings.MusicPreferences.getInstance2().putBoolean("pref_ignore_60seconds_music", false);
                String tmpPath = com.prisario.music.activity.ActivityAudioEditor.pendingSavePath;
                // The save dialog is opened before this dialog is dismissed, and it receives the
                // same task object given to the constructor.
                ed.showSaveDialog(task);
                app.dialog.CommonDialog.dismissForConfig(ed, item);
                return;
            default:
                com.prisario.music.activity.ActivityAudioEditor ed2 = editor;
                String tmpPath2 = com.prisario.music.activity.ActivityAudioEditor.pendingSavePath;
                ed2.showSaveDialog(task);
                app.dialog.CommonDialog.dismissForConfig(ed2, item);
        }
    }
}
