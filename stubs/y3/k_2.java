/*
 * Stand-in for a lazily made provider of the User Messaging Platform (consent) SDK's object graph
 * (R8 name y3.k_2). No consent form is loaded here.
 */
package y3;

public interface k_2 {
}
