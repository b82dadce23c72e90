/*
 * Holds two drawable resource ids as constants, assigned in a static initializer.
 */
package resourceids;

public abstract class DrawableIds {
    public static final int iconOneId;
    public static final int iconTwoId;

    static {
        iconOneId = 2131230911;
        iconTwoId = 2131230917;
    }
}
