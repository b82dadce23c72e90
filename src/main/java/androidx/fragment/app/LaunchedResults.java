/*
 * The fragment manager's queue of activity launches made for a result, read for the program's
 * copies of its result callback (which fragment, by its who key, and which request code): these
 * members are package-private in FragmentManager.
 */
package androidx.fragment.app;

public final class LaunchedResults {
    private LaunchedResults() {
    }

    /** The oldest pending launch, or null. */
    public static Object pollFirst(FragmentManager manager) {
        return manager.mLaunchedFragments.pollFirst();
    }

    public static String who(Object launch) {
        return ((FragmentManager.LaunchedFragmentInfo) launch).mWho;
    }

    public static int requestCode(Object launch) {
        return ((FragmentManager.LaunchedFragmentInfo) launch).mRequestCode;
    }

    public static Fragment findByWho(FragmentManager manager, String who) {
        return manager.findFragmentByWho(who);
    }
}
