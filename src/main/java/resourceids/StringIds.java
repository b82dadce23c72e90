package resourceids;

/**
 * Holds two string resource ids as constants, assigned in a static initializer.
 */
public abstract class StringIds {
    public static final int stringOneId;
    public static final int stringTwoId;

    static {
        stringOneId = 2131951950;
        stringTwoId = 2131951960;
    }
}
