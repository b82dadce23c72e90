package intent;

import android.content.Context;
import android.content.Intent;

import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.entity.MusicSet;

public class MusicSetSelectContract extends e.a_2 {

    private MusicSet musicSet;

    @Override
    public Intent a(Context context, Object input) {
        return createIntent(context, (MusicSet) input);
    }

    public Intent createIntent(Context context, MusicSet input) {
        musicSet = input;
        Intent intent = new Intent(context, ActivityMusicSelect.class);
        intent.putExtra("KEY_MUSIC_SET", input);
        return intent;
    }

    @Override
    public MusicSet c(int resultCode, Intent data) {
        if (data != null) {
            MusicSet musicSet = data.getParcelableExtra("KEY_MUSIC_SET");
            if (musicSet != null) return musicSet;
        }
        return musicSet;
    }
}
