/*
 * Holds five public static int arrays of attribute identifiers, with the values in each array in
 * ascending order.
 */
package app.attrs;

public abstract class AttrIds {
    public static final int[] attrIdsFirst = {
            16843173, 16843551, 16844359, 2130968651, 2130969326
    };
    public static final int[] attrIdsSecond = {
            2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213
    };
    public static final int[] attrIdsThird = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969205, 2130969214, 2130969215, 2130969216, 2130970114
    };
    public static final int[] attrIdsFourth = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
    };
    /**
     * Starts with the same value as attrIdsFirst, so that identifier belongs to two groups, and
     * editing one array leaves the other unchanged.
     */
    public static final int[] attrIdsFifth = {
            16843173, 16844052
    };
}
