/*
 * The view ids of the app wall's own layouts (gift dialogs and cards, the gift grid page and its
 * items), under the names its code uses.
 */
package res;

import audio.mp3.music.player.R;

/**
 * Gives each view id of the app wall's layouts a short static name, so callers write
 * Ids.dialogTitle in place of the full R.id name. Every field only copies one R.id value, and the
 * class holds no other state or logic. The item, dialog and gift prefixes keep apart views whose
 * R.id names differ only by prefix, such as itemIcon, dialogIcon and giftIcon. The private
 * constructor keeps the class from being instantiated, so the fields are reached only through the
 * class name.
 */
public final class Ids {
    public static final int contentLayout = R.id.gift_content_layout;
    public static final int firstGridLayout = R.id.gift_first_grid_layout;
    public static final int secondGridLayout = R.id.gift_second_grid_layout;
    public static final int firstGrid = R.id.gift_first_grid;
    public static final int secondGrid = R.id.gift_second_grid;
    public static final int loadingView = R.id.gift_loading_view;
    public static final int emptyView = R.id.gift_empty_view;
    public static final int itemIcon = R.id.gift_item_icon;
    public static final int itemTitle = R.id.gift_item_title;
    public static final int itemBadge = R.id.gift_item_badge;
    public static final int dialogIcon = R.id.gift_dialog_icon;
    public static final int dialogTitle = R.id.gift_dialog_title;
    public static final int dialogDescription = R.id.gift_dialog_description;
    public static final int dialogPoster = R.id.gift_dialog_poster;
    public static final int dialogClose = R.id.gift_dialog_close;
    public static final int dialogButton = R.id.gift_dialog_button;
    public static final int giftClickArea = R.id.gift_click_area;
    public static final int giftIcon = R.id.gift_icon;
    public static final int giftTitle = R.id.gift_title;
    public static final int giftDescription = R.id.gift_description;
    public static final int giftButton = R.id.gift_button;
    public static final int giftPoster = R.id.gift_poster;
    public static final int giftClose = R.id.gift_close;

    private Ids() {
    }
}
