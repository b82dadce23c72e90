/*
 * Stand-in for the component factory of the Play in-app update library that R8 moved into this
 * package: makes one instance of its component.
 */
package factory;

public interface InstanceFactory {
    Object zza();
}
