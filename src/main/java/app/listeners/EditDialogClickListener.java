/*
 * Sends a dialog button click to one of three actions chosen by type. Type 0 closes the lyric
 * editor, type 1 empties its text, and any other type starts background work on the playlist
 * editor. The target and data are cast according to type, so a caller that pairs them wrongly gets
 * a ClassCastException at click time.
 */
package app.listeners;

public final class EditDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int type;
    public final app.base.BaseActivity target;
    public final Object data;

    public EditDialogClickListener(app.base.BaseActivity target, Object data, int type) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                com.prisario.music.activity.ActivityLyricEdit act0 = (com.prisario.music.activity.ActivityLyricEdit) target;
                app.dialog.MaterialDialogConfig cfg0 = (app.dialog.MaterialDialogConfig) data;
                int dt = com.prisario.music.activity.ActivityLyricEdit.defaultType;
                // The dialog described by the config is dismissed before the activity is ended.
                app.dialog.CommonDialog.dismissForConfig(act0, cfg0);
                com.lb.library.AndroidUtil.end(act0);
                return;
            case 1:
                com.prisario.music.activity.ActivityLyricEdit act1 = (com.prisario.music.activity.ActivityLyricEdit) target;
                app.dialog.MaterialDialogConfig cfg1 = (app.dialog.MaterialDialogConfig) data;
                int dt1 = com.prisario.music.activity.ActivityLyricEdit.defaultType;
                app.dialog.CommonDialog.dismissForConfig(act1, cfg1);
                // Only the edit field is emptied here; the activity stays open.
                act1.lyricEdit.setText("");
                return;
            default:
                com.prisario.music.activity.ActivityPlaylistEdit plAct = (com.prisario.music.activity.ActivityPlaylistEdit) target;
                java.util.ArrayList ids = (java.util.ArrayList) data;
                // Unlike the lyric branches, this one dismisses the clicked dialog directly. It
                // then shows a loading dialog while PlaylistEditRunnable works on the ids list on
                // the background executor.
                dialog.dismiss();
                app.loading.LoadingDialog.show(plAct, plAct.getString(audio.mp3.music.player.R.string.common_loading));
                app.support.AppHelper.getIoExecutor().execute(new PlaylistEditRunnable(plAct, ids, 0));
                return;
        }
    }
}
