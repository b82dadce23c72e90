/*
 * Holds three public arrays with identical contents, eight ascending attribute resource ids each,
 * so the same index yields the same id in every array.
 */
package app.core2;

import audio.mp3.music.player.R;

// Attribute resource ids
public abstract class AttrIds {
    public static final int[] attrIdsTertiary = {R.attr.tb_ignoreDisplayCutout, R.attr.tb_allowPadding, R.attr.tb_allowBottomPadding, R.attr.tb_allowLeftPadding, R.attr.tb_allowRightPadding,
            R.attr.tb_allowStatusBarPadding, R.attr.tb_navigationBarColor, R.attr.tb_statusBarColor};
    public static final int[] attrIdsSecondary = {R.attr.tb_ignoreDisplayCutout, R.attr.tb_allowPadding, R.attr.tb_allowBottomPadding, R.attr.tb_allowLeftPadding, R.attr.tb_allowRightPadding,
            R.attr.tb_allowStatusBarPadding, R.attr.tb_navigationBarColor, R.attr.tb_statusBarColor};
    public static final int[] attrIdsPrimary = {R.attr.tb_ignoreDisplayCutout, R.attr.tb_allowPadding, R.attr.tb_allowBottomPadding, R.attr.tb_allowLeftPadding, R.attr.tb_allowRightPadding,
            R.attr.tb_allowStatusBarPadding, R.attr.tb_navigationBarColor, R.attr.tb_statusBarColor};
}
