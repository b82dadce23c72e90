/*
 * Declares an abstract BaseSource subtype that adds no members of its own.
 */
package app.state;

import source.BaseSource;

public abstract class AdConfigSource extends BaseSource {
}
