/*
 * Stand-in for the component container of Firebase components (R8 moved it to this package): what
 * a component factory gets its dependencies from. No Firebase component runs here.
 */
package components;

public class IndexBarController {

    public Object database;

    public Object focusController;

    public Object get(Class a0) {
        return null;
    }

    public Object getByKey(ExecutorKey a0) {
        return null;
    }

    public Object getAll(Class a0) {
        return null;
    }

    public Object getProvider(Class a0) {
        return null;
    }
}
