/*
 * The app wall's own layouts, under the names its code uses.
 */
package res;

import audio.mp3.music.player.R;

/**
 * Gives each of the app wall's layouts a short static name, read in place of the R.layout name.
 * Both dialog layouts, image and poster, have a Land counterpart, and prinoLiaFragment points at
 * the gift grid fragment layout.
 */
public final class Layouts {
    public static final int giftDialogImage = R.layout.gift_dialog_image;
    public static final int giftDialogImageLand = R.layout.gift_dialog_image_land;
    public static final int giftDialogPoster = R.layout.gift_dialog_poster;
    public static final int giftDialogPosterLand = R.layout.gift_dialog_poster_land;
    public static final int giftViewImage = R.layout.gift_view_image;
    public static final int giftViewPoster = R.layout.gift_view_poster;
    public static final int giftItem = R.layout.gift_item;
    public static final int prinoLiaFragment = R.layout.gift_grid_fragment;

    private Layouts() {
    }
}
