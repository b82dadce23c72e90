/*
 * Stand-in for the provider interface (javax.inject.Provider) of an SDK's dependency-injection
 * graph: provide() gives the object, made on each call or kept, as the provider decides.
 */
package inject;

public interface InstanceProvider {
    Object provide();
}
