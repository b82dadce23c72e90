/*
 * Stand-in for the configuration of Google Analytics for Firebase measurement, as the service
 * context hands it out. Collection is off.
 */
package configs;

public class ServiceConfig {
}
