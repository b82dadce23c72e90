/*
 * Index over a chain of RangeNode ranges, ordered upward along the right links. root acts as a
 * moving cursor: both lookups walk left or right from it and leave it on the last node visited, so
 * each call starts where the previous one stopped. gapAt gives the distance from a point to the
 * end of its range, or to the start of the next one, capped at 20. findNode returns the range
 * holding a point.
 */
package range.index;

public class RangeIndex {

    private final String key;
    private RangeNode root;

    public RangeIndex(String key, RangeNode root) {
        this.key = key;
        this.root = root;
    }

    /**
     * For ranges [0,10] and [20,30] with root on [20,30], point 15 sees left end 10, so it stops
     * and returns min(20, 20-15)=5. Point 5 reaches [0,10] and returns 10-5=5. A point to the
     * right of the last range returns -1, as does a null root.
     */
    public long gapAt(long absolutePoint) {
        if (root == null) {
            return -1;
        } else {
            long position = -1;

            if (absolutePoint < root.getStart()) {
                position = root.getStart();
                while (true) {
                    if (!root.isLeftmost()) {
                        root = root.getLeft();
                        if (absolutePoint <= root.getEnd()) {
                            position = root.getEnd();
                            if (absolutePoint > root.getStart()) {
                                break;
                            }

                            position = root.getStart();
                            continue;
                        }
                    }
                    break;
                }
            } else if (absolutePoint > root.getEnd()) {
                while (true) {
                    if (!root.isRightmost()) {
                        root = root.getRight();
                        // A point equal to a node's end keeps walking right instead of stopping
                        // there.
                        if (absolutePoint >= root.getStart()) {
                            if (absolutePoint < root.getEnd()) {
                                position = root.getEnd();
                                break;
                            }
                            continue;
                        }

                        position = root.getStart();
                        break;
                    }
                    break;
                }
            } else {
                // Inside the current range, both ends included.
                position = root.getEnd();
            }

            return position < absolutePoint ? -1 : Math.min(20, position - absolutePoint);
        }
    }

    /**
     * The current root matches with both ends included, and nodes reached by walking match
     * half-open, start included and end excluded. Null comes back when the walk reaches an end of
     * the chain or passes the point.
     */
    public RangeNode findNode(long absolutePoint) {
        if (root == null) {
            return null;
        } else {
            if (absolutePoint < root.getStart()) {
                while (true) {
                    if (root.isLeftmost()) {
                        return null;
                    }

                    root = root.getLeft();
                    if (absolutePoint < root.getStart()) {
                        return null;
                    }

                    if (absolutePoint < root.getEnd()) {
                        return root;
                    }
                }
            } else {
                if (absolutePoint <= root.getEnd()) {
                    return root;
                }

                while (true) {
                    if (root.isRightmost()) {
                        return null;
                    }

                    root = root.getRight();
                    if (absolutePoint < root.getStart()) {
                        return null;
                    }

                    if (absolutePoint < root.getEnd()) {
                        return root;
                    }
                }
            }
        }
    }

    public String getKey() {
        return key;
    }
}
