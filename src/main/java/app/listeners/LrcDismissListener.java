/*
 * Hides the soft keyboard for a text field when a dialog is dismissed. The type decides how the
 * owner is cast to find the activity. Type 0 uses the owner itself as the audio editor; type 1 and
 * other types read hostActivity from one of two lyric file dialogs.
 */
package app.listeners;

public final class LrcDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final int type;
    public final Object owner;
    public final android.widget.EditText textInput;

    public LrcDismissListener(Object owner, android.widget.EditText textInput, int type) {
        this.type = type;
        this.owner = owner;
        this.textInput = textInput;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
        switch (type) {
            case 0:
                app.core2.ViewUtils.hideKeyboard((com.prisario.music.activity.ActivityAudioEditor) owner, textInput);
                return;
            case 1:
                app.core2.ViewUtils.hideKeyboard(((com.prisario.music.dialog.DialogLrcFileOperation) owner).baseActivity, textInput);
                return;
            default:
                app.core2.ViewUtils.hideKeyboard(((com.prisario.video.dialog.VideoDialogLrcFileOperation) owner).baseActivity, textInput);
        }
    }
}
