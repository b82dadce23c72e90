/*
 * Lists the styleable attribute ids read by RippleCircleView; the constructor reads values by
 * their position in this array.
 */
package widget.fab;

import audio.mp3.music.player.R;

/**
 * 功能：Fab定制Ripple
 */
public abstract class RippleStyleable {
    /**
     * Positions 7 to 15 are read by the RippleCircleView constructor, so inserting or reordering
     * entries changes which value each read gets.
     */
    public static final int[] attrs = {16842766, 2130968688, 2130968689, 2130968728, 2130969095, 2130969111, 2130969152,
            R.attr.fab_image, R.attr.fab_iconSize, R.attr.fab_normalColor, R.attr.fab_pressedColor, R.attr.fab_rippleColor, R.attr.fab_shadowColor, R.attr.fab_shadowRadius, R.attr.fab_shadowDx, R.attr.fab_shadowDy,
            2130969162, 2130969240, 2130969252, 2130969534, 2130969672, 2130969726, 2130969822, 2130969830, 2130969842,
            2130970144};
}
