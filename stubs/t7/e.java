/*
 * Stand-in for a provider of the User Messaging Platform (consent) SDK's object graph (R8 name
 * t7.e). No consent form is loaded here.
 */
package t7;

public interface e {
}
