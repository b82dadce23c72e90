/*
 * Carries one boolean set at construction and read through getFlag.
 */
package app.model;

public class BooleanHolder {
    private boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
