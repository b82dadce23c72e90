/*
 * Which badge a gift of the gift table carries: [0] the first one (not opened yet, among the
 * first three gifts), [1] the second one (not opened yet, the others).
 */
package giftcheck;

import app.db.GiftEntity;

public final class PathUtils {

    private PathUtils() {
    }

    public static boolean[] getDisplayFlags(GiftEntity gift) {
        boolean visible = gift.clicked == 0;
        return new boolean[]{visible && gift.index <= 2, visible && gift.index > 2};
    }
}
