/*
 * Holds integer constants and attribute-id arrays used elsewhere. The TYPE, KIND, STATE, PHASE and
 * FLAG groups reuse the same small values. For example, TYPE_2, KIND_2, STATE_2 and PHASE_2 all
 * equal 2 and cannot be told apart by value, so only the group a caller reads from gives them
 * meaning.
 */
package app.util4;

import audio.mp3.music.player.R;

public abstract class AttrIds {
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int KIND_0 = 0;
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int STATE_0 = 0;
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public static final int STATE_4 = 4;
	public static final int STATE_5 = 5;
	public static final int STATE_6 = 6;
	public static final int STATE_7 = 7;
	public static final int PHASE_0 = 0;
	public static final int PHASE_1 = 1;
	public static final int PHASE_2 = 2;
	public static final int PHASE_3 = 3;
	public static final int PHASE_4 = 4;
	public static final int PHASE_5 = 5;
	public static final int PHASE_6 = 6;
	public static final int PHASE_7 = 7;
	public static final int FLAG_0 = 0;
	public static final int FLAG_1 = 1;

	/**
	 * Holds four ids, none of which appear in the larger arrays.
	 */
	public static final int[] ATTR_IDS_SMALL = {
            2130969091,
            2130969092,
            2130969093,
            2130969094,
    };

	public static final int[] ATTR_IDS_MEDIUM = {
            R.attr.tb_ignoreDisplayCutout,
            R.attr.tb_allowPadding,
            R.attr.tb_allowBottomPadding,
            R.attr.tb_allowLeftPadding,
            R.attr.tb_allowRightPadding,
            R.attr.tb_allowStatusBarPadding,
            R.attr.tb_navigationBarColor,
            R.attr.tb_statusBarColor
    };

	/**
	 * Has the same values and order as ATTR_IDS_MEDIUM but is a separate array object, so a change
	 * to one array's contents does not reach the others.
	 */
	public static final int[] ATTR_IDS_LARGE = {
            R.attr.tb_ignoreDisplayCutout,
            R.attr.tb_allowPadding,
            R.attr.tb_allowBottomPadding,
            R.attr.tb_allowLeftPadding,
            R.attr.tb_allowRightPadding,
            R.attr.tb_allowStatusBarPadding,
            R.attr.tb_navigationBarColor,
            R.attr.tb_statusBarColor
    };

	/**
	 * Another separate array with identical contents.
	 */
	public static final int[] ATTR_IDS_ALT = {
            R.attr.tb_ignoreDisplayCutout,
            R.attr.tb_allowPadding,
            R.attr.tb_allowBottomPadding,
            R.attr.tb_allowLeftPadding,
            R.attr.tb_allowRightPadding,
            R.attr.tb_allowStatusBarPadding,
            R.attr.tb_navigationBarColor,
            R.attr.tb_statusBarColor
    };
}
