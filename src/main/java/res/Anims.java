/*
 * The app wall's animations: loading turns the loading mark.
 */
package res;

import audio.mp3.music.player.R;

public final class Anims {
    public static final int loading = R.anim.loading;

    private Anims() {
    }
}
