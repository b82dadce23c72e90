/*
 * Empty abstract layer between AppHelper and SequencesKt, adding no members.
 */
package app.sequence;

import app.support.AppHelper;

public abstract class SequenceBase extends AppHelper {
}
