/*
 * A piece of work handed to another thread through ActionTask kind 3.
 */
package app.delegate;

public interface DelegateTask {
    void perform();

    static void execute(DelegateTask task) {
        task.perform();
    }
}
