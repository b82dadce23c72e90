/*
 * Handles the OK button of the editor's save-as dialog. It reads the typed name, builds an output
 * path from the output directory, the name and the suffix, and starts the save task with that path
 * on the activity's executor. The dialog is dismissed only after the task has been started. A
 * blank or already-used name shows a toast and leaves the dialog open.
 */
package app.listeners;

public final class AudioEditorRenameListener implements android.content.DialogInterface.OnClickListener {
    public final com.prisario.music.activity.ActivityAudioEditor activity;
    public final android.widget.EditText nameInput;
    public final String suffix;
    public final app.listeners.AudioEditorTask saveTask;
    public final app.dialog.MaterialDialogConfig item;

    public AudioEditorRenameListener(com.prisario.music.activity.ActivityAudioEditor activity, android.widget.EditText nameInput,
                                      String suffix, app.listeners.AudioEditorTask saveTask, app.dialog.MaterialDialogConfig item) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.suffix = suffix;
        this.saveTask = saveTask;
        this.item = item;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        String inputName = app.core2.ViewUtils.getTrimmedText(nameInput, false);
        com.prisario.music.activity.ActivityAudioEditor act = activity;
        // A name made only of spaces counts as blank. It stops here with an error toast, and the
        // dialog stays open so the entry can be corrected.
        if (inputName == null || "".equals(inputName.trim())) {
            app.core2.ViewUtils.showToastFromResId(act.getApplicationContext(), audio.mp3.music.player.R.string.input_error);
            return;
        }
        // The path is plain concatenation with no separator inserted here. With name "clip" and
        // suffix ".mp3" the file is "clip.mp3" in the output directory.
        String newPath = app.settings.StoragePaths.getOutputDirectory() + inputName + suffix;
        // An existing file is never overwritten; the user gets a name_exist toast instead.
        if (app.core2.ViewUtils.fileExists(newPath)) {
            app.core2.ViewUtils.showToastFromResId(act.getApplicationContext(), audio.mp3.music.player.R.string.name_exist);
            return;
        }
        saveTask.executeOnExecutor(act.executor, new String[]{newPath});
        app.dialog.CommonDialog.dismissForConfig(act, item);
    }
}
