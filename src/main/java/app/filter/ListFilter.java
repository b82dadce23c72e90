/*
 * Picks from a list of entries the ones to show; app.task.AdSignalManager filters the gift wall's
 * entries after an anchor entry this way.
 */
package app.filter;

import java.util.ArrayList;

public interface ListFilter {
    Object filterVisibleItems(ArrayList entries);
}
