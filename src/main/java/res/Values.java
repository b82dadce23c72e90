/*
 * The app wall's values: the colour of the highlighted words of a gift's description.
 */
package res;

import audio.mp3.music.player.R;

public final class Values {
    public static final int descriptionHighlight = R.color.gift_description_highlight;

    private Values() {
    }
}
