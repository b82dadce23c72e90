/*
 * Receives the outcome of a config task, on the main thread when the config is async.
 */
package onlineconfig;

public interface ConfigCallback {

    void onResult(TaskResult result);
}
