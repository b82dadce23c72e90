/*
 * A shared handle that AppLog installs once in ResourceLoader.executorFactory before any logging
 * runs; kind tells which role the instance was made for.
 */
package app.executor;

public final class ExecutorFactory {
    public final int kind;

    public ExecutorFactory(int kind) {
        this.kind = kind;
    }
}
