/*
 * The gift wall's pager, as its tabs are titled: the context for the tab names, and whether it
 * shows games only (then every tab is a game tab).
 */
package giftui;

import android.content.Context;

public class GiftPagerView {
    public final Context context;
    public final boolean gamesOnly;

    public GiftPagerView(Context context, boolean gamesOnly) {
        this.context = context;
        this.gamesOnly = gamesOnly;
    }
}
