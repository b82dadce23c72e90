package resourceids;

/**
 * Holds three layout resource ids as constants, assigned once in the static initializer below.
 */
public abstract class LayoutIds {
    public static final int layoutOneId;
    public static final int layoutTwoId;
    public static final int layoutThreeId;

    static {
        layoutOneId = 2131493025;
        layoutTwoId = 2131493026;
        layoutThreeId = 2131493027;
    }
}
