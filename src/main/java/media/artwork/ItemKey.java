/*
 * Mutable key for an item at a level, row and column. equals and hashCode use only those three
 * fields, so selected never affects matching.
 */
package media.artwork;

public final class ItemKey {

  public int level;
  public int row, column;
  public boolean selected;


  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ItemKey itemKey = (ItemKey) o;
    if (row != itemKey.row) return false;
    if (column != itemKey.column) return false;
    return level == itemKey.level;
  }

  /**
   * Row 1, column 2, level 3 gives (31*1+2)*31+3 = 1026. Changing a field after the key is stored
   * in a hash collection changes this value.
   */
  @Override public int hashCode() {
    int result = row;
    result = 31 * result + column;
    result = 31 * result + level;
    return result;
  }
}
