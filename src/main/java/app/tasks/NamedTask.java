/*
 * A Runnable that carries a fixed name given at construction.
 */
package app.tasks;

public abstract class NamedTask implements Runnable {

    public final String name;

    public NamedTask(String name) {
        this.name = name;
    }
}
