/*
 * Stand-in for the Play services App Set ID client (R8 moved it into this package). No service is
 * bound here.
 */
package app.util2;

public class AppSetGmsClient extends j7.ServiceConnectionHolder {
}
