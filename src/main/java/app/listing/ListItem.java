/*
 * An item of a loaded list that is known by a key (MediaState keeps the keys it has seen).
 */
package app.listing;

public interface ListItem {
    String getKey();
}
