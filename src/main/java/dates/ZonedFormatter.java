/*
 * Combines TimeSource and ZoneProvider into one type without adding members of its own.
 */
package dates;

import time.TimeSource;

public interface ZonedFormatter extends TimeSource, ZoneProvider {
}
