/*
 * Kinds of value an MP4 tag's data box holds; IMPLICIT is a value whose kind the box's type code
 * does not name.
 */
package tagfield;

public enum FieldType {
    IMPLICIT
}
