/*
 * Holds three public arrays with identical contents, eight ascending attribute resource ids each,
 * so the same index yields the same id in every array.
 */
package app.core2;

// Attribute resource ids
public abstract class AttrIds {
    public static final int[] attrIdsTertiary = {2130968644, 2130968645, 2130968646, 2130968647, 2130968648,
            2130968650, 2130969028, 2130969032};
    public static final int[] attrIdsSecondary = {2130968644, 2130968645, 2130968646, 2130968647, 2130968648,
            2130968650, 2130969028, 2130969032};
    public static final int[] attrIdsPrimary = {2130968644, 2130968645, 2130968646, 2130968647, 2130968648,
            2130968650, 2130969028, 2130969032};
}
