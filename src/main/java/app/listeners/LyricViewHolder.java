/*
 * Row holder for the lyric-file list. It finds the album, title and artist views and takes both
 * taps and long presses on the row. A tap ends the list activity and passes the row's lyric file
 * path to AppUtils.updateSongPath with the list's music. A long press opens the file operation
 * dialog for that file. Both handlers read lrcFile, so it has to be set when the row is bound.
 */
package app.listeners;

public final class LyricViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
        implements android.view.View.OnClickListener, android.view.View.OnLongClickListener {
    public final com.prisario.music.activity.ActivityLyricList list;
    public final android.widget.ImageView albumImage;
    public final android.widget.TextView titleView;
    public final android.widget.TextView artistView;
    public app.equalizer2.LrcFileInfo lrcFile;

    public LyricViewHolder(com.prisario.music.activity.ActivityLyricList list, android.view.View view) {
        super(view);
        this.list = list;
        this.albumImage = (android.widget.ImageView) view.findViewById(audio.mp3.music.player.R.id.music_item_album);
        this.titleView = (android.widget.TextView) view.findViewById(audio.mp3.music.player.R.id.music_item_title);
        this.artistView = (android.widget.TextView) view.findViewById(audio.mp3.music.player.R.id.music_item_artist);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(android.view.View v) {
        list.finish();
        common.AppUtils.updateSongPath(list.music, lrcFile.path);
    }

    @Override
    public final boolean onLongClick(android.view.View v) {
        app.equalizer2.LrcFileInfo lrc = lrcFile;
        com.prisario.music.dialog.DialogLrcFileOperation dlg = new com.prisario.music.dialog.DialogLrcFileOperation();
        android.os.Bundle args = new android.os.Bundle();
        // The file goes into the Bundle as a Parcelable under the key "LyricFile", so LrcFileInfo
        // has to stay Parcelable.
        args.putParcelable("LyricFile", lrc);
        dlg.setArguments(args);
        com.prisario.music.activity.ActivityLyricList act = list;
        dlg.show(act.getSupportFragmentManager(), null);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
