/*
 * Stand-in for the death watch of the Play libraries' service connection, under the name the
 * program's code gives it: owner is the connection manager whose service it watches.
 */
package holders;

public class ServiceHolder {
    public final Object owner;

    public ServiceHolder(Object owner) {
        this.owner = owner;
    }
}
