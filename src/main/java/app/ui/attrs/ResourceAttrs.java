/*
 * Holds static int arrays of attribute resource ids in five named groups. Groups 2 through 5 hold
 * the same two ids in the same order.
 */
package app.ui.attrs;

public abstract class ResourceAttrs {

    public static final int[] attrGroup1 = new int[]{2130968971, 2130968972, 2130968973, 2130968974, 2130968975};
    public static final int[] attrGroup2 = new int[]{2130969871, 2130969872};
    public static final int[] attrGroup3 = new int[]{2130969871, 2130969872};
    public static final int[] attrGroup4 = new int[]{2130969871, 2130969872};
    public static final int[] attrGroup5 = new int[]{2130969871, 2130969872};

}
