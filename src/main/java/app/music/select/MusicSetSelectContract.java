/*
 * Activity-result contract that opens the music selection screen with a MusicSet and returns the
 * set that screen hands back.
 */
package app.music.select;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.prisario.music.activity.ActivityMusicSelect;

import app.equalizer2.MusicSet;

public final class MusicSetSelectContract extends ActivityResultContract<MusicSet, MusicSet> {

    public MusicSet musicSet;

    @Override
    public final Intent createIntent(Context context, MusicSet musicSet) {
        // Kept so parseResult has a set to fall back on.
        this.musicSet = musicSet;
        Intent intent = new Intent(context, ActivityMusicSelect.class);
        intent.putExtra("KEY_MUSIC_SET", musicSet);
        return intent;
    }

    @Override
    public final MusicSet parseResult(int resultCode, Intent data) {
        MusicSet musicSet = data != null ? (MusicSet) data.getParcelableExtra("KEY_MUSIC_SET") : null;
        // A null result intent or a missing extra yields the set passed to createIntent, which is
        // null if createIntent never ran on this instance.
        return musicSet != null ? musicSet : this.musicSet;
    }
}
