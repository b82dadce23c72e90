/*
 * Holds a counter and a flag that reset() returns to zero and false.
 */
package app.state;

public class ResettableState implements Resettable {
    private int count;
    private boolean flag;

    @Override // app.state.Resettable
    public void reset() {
        this.count = 0;
        this.flag = false;
    }
}
