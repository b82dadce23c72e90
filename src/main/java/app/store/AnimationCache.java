/*
 * The localized texts of one gift type of the gift wall: the string ids its description is picked
 * from and the string id of its title.
 */
package app.store;

public final class AnimationCache {
    public final int[] detailRes;
    public final int titleRes;

    public AnimationCache(int[] detailRes, int titleRes) {
        this.detailRes = detailRes;
        this.titleRes = titleRes;
    }
}
