/*
 * Carries a failure message inside a TaskResult; tasks store it rather than throw it.
 */
package onlineconfig;

public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
