/*
 * Stand-in for an internal interface of Google Play services (API clients) that R8 moved into this
 * package: something that hands out its running task. No service is connected.
 */
package provider;

import tasks.AdResult;

public interface TaskProvider {
    AdResult getTask();
}
