/*
 * The app wall's colours: the fill of a gift card's button.
 */
package res;

import audio.mp3.music.player.R;

public final class Colors {
    public static final int buttonColor = R.color.gift_button_color;

    private Colors() {
    }
}
