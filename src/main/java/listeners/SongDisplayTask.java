/*
 * Deferred until drive mode is resumed: shows a song in drive mode's song pager. The pager takes
 * the song as its current one and reloads the queue into its pages, which also turns it to the
 * song's page. A newer task replaces one still waiting.
 */
package listeners;

import app.equalizer2.Music;
import app.tasks.NamedTask;

import com.prisario.music.activity.ActivityDriveMode;

import home.list.MusicPagerController;

public final class SongDisplayTask extends NamedTask {
    public final ActivityDriveMode activity;
    public final Music song;

    public SongDisplayTask(ActivityDriveMode activity, Music song) {
        super(SongDisplayTask.class.getName());
        this.activity = activity;
        this.song = song;
    }

    @Override
    public void run() {
        MusicPagerController pager = activity.musicInfoPager;
        if (pager != null) {
            pager.currentSong = song;
            pager.reloadSongs();
        }
    }
}
