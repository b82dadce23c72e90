/*
 * Node of a doubly linked chain of ranges, each with a start, an end and a label. The left and
 * right links are set from outside. toString prints the whole chain that the node belongs to.
 */
package range.index;

public class RangeNode {

    private long start;
    private long end;
    private String label;
    private RangeNode left, right;

    /**
     * Follows right links, so it returns the last node on the right.
     */
    public RangeNode first() {
        RangeNode node;
        for (node = this; node.getRight() != null; node = node.getRight()){
        }
        return node;
    }

    public long getEnd() {
        return this.end;
    }

    /**
     * Follows left links, so it returns the node at the left end.
     */
    public RangeNode last() {
        RangeNode node;
        for (node = this; node.getLeft() != null; node = node.getLeft()) {
        }

        return node;
    }

    public RangeNode getRight() {
        return this.right;
    }

    public RangeNode getLeft() {
        return this.left;
    }

    public long getStart() {
        return this.start;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isLeaf() {
        return this.left == null && this.right == null;
    }

    public boolean isLeftmost() {
        return this.left == null;
    }

    public boolean isRightmost() {
        return this.right == null;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setRight(RangeNode right) {
        this.right = right;
    }

    public void setLeft(RangeNode left) {
        this.left = left;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setLabel(String label) {
        // Strips one trailing newline, so toString prints one line per node. A null label throws
        // NullPointerException.
        this.label = label.endsWith("\n") ? label.substring(0, label.length() - 1) : label;
    }

    @Override
    public String toString() {
        // Starts from the left end, so the whole chain prints whichever node it is called on.
        RangeNode node = this.last();
        StringBuilder sb = new StringBuilder();
        do {
            sb = sb.append(node.getStart()).append(" - ").append(node.getEnd()).append(" - ").append(node.getLabel()).append("\n");
            node = node.getRight();
        } while (node != null);
        return sb.toString();
    }
}
