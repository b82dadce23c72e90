/*
 * Stores a single boolean flag supplied at construction time.
 */
package app.model;

public class FlagHolder {
    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
