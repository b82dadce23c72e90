/*
 * Stand-in for a provider of the User Messaging Platform (consent) SDK's object graph (R8 name
 * b4.c_2). No consent form is loaded here.
 */
package b4;

public interface c_2 {
}
