/*
 * Stand-in for the provider interface of the User Messaging Platform (consent) SDK's object graph
 * (R8 name t4.a_2): e() makes the object it provides.
 */
package t4;

public interface a_2 {
    Object e();
}
