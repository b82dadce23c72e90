/*
 * Marker annotation with no members, kept at runtime so reflection can find it.
 */
package pager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PagerMarker {
}
