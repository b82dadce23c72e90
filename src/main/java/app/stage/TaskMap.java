/*
 * The ad results of the start pages in this run, as AdState records them: results maps a page
 * ("welcome", "guide", "home", "language") to its last result, positiveCount counts the positive
 * ones and lastPositive tells whether the latest was.
 */
package app.stage;

import java.util.LinkedHashMap;

public final class TaskMap {
    public final Object results = new LinkedHashMap();
    public int positiveCount;
    public boolean lastPositive;
}
