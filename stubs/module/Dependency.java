/*
 * Stand-in for an object that an SDK's dependency-injection graph provides through an
 * inject.InstanceProvider; the program only passes it on.
 */
package module;

public class Dependency {
}
