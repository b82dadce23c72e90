/*
 * Stand-in for the provider interface of the Play in-app update library's component graph (R8 name
 * g9.c_2): zza() makes the object it provides.
 */
package g9;

public interface c_2 {
    Object zza();
}
