/*
 * Stand-in for the state of a Google Analytics for Firebase measurement flag's source (R8 moved
 * it here): its status code (3 = its cached value must be read again).
 */
package core;

public class StatusHolder {
    public int status;
}
