/*
 * One row of the group sound-effect list: the icon, the name resource and the group index that
 * EffectGroup.create takes.
 */
package app.adapter;

public final class EffectItem {
    public final int iconRes;
    public final int nameRes;
    public final int index;

    public EffectItem(int iconRes, int nameRes, int index) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.index = index;
    }
}
