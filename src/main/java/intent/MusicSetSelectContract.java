/*
 * Activity result contract that opens ActivityMusicSelect with a MusicSet under KEY_MUSIC_SET and
 * returns the set sent back under that key, falling back to the input remembered when the intent
 * was created.
 */
package intent;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.entity.MusicSet;

public class MusicSetSelectContract extends ActivityResultContract<Object, MusicSet> {

    private MusicSet musicSet;

    @Override
    public Intent createIntent(Context context, Object input) {
        // Input that is not a MusicSet throws ClassCastException here.
        return createIntent(context, (MusicSet) input);
    }

    public Intent createIntent(Context context, MusicSet input) {
        musicSet = input;
        Intent intent = new Intent(context, ActivityMusicSelect.class);
        intent.putExtra("KEY_MUSIC_SET", input);
        return intent;
    }

    @Override
    public MusicSet parseResult(int resultCode, Intent data) {
        if (data != null) {
            MusicSet musicSet = data.getParcelableExtra("KEY_MUSIC_SET");
            if (musicSet != null) return musicSet;
        }
        // The result code is ignored; with no returned set this gives the stored input, which is
        // null if createIntent never ran on this instance.
        return musicSet;
    }
}
