/*
 * The app wall's drawables: the two item badges, the icon shown while a gift's icon loads, and the
 * gift dialog's window background.
 */
package res;

import audio.mp3.music.player.R;

public final class Drawables {
    public static final int badgePrimary = R.drawable.gift_badge_primary;
    public static final int badgeSecondary = R.drawable.gift_badge_secondary;
    public static final int defaultIcon = R.drawable.gift_default_icon;
    public static final int dialogBackground = R.drawable.gift_dialog_background;

    private Drawables() {
    }
}
