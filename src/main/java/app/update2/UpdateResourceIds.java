/*
 * Holds one fixed int constant, updateIcon, assigned in a static initializer.
 */
package app.update2;

public abstract class UpdateResourceIds {
    public static final int updateIcon;

    static {
        updateIcon = 2131493367;
    }
}
