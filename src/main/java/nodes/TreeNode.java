/*
 * A node of a parsed document: an element or a piece of text, with its parent and its place among
 * its parent's children.
 */
package nodes;

public abstract class TreeNode {
    public ElementNode parent;
    public int siblingIndex;

    /** The node's children: an element's own, none for a leaf. */
    public java.util.List<TreeNode> getChildren() {
        return this instanceof ElementNode ? ((ElementNode) this).children : java.util.Collections.emptyList();
    }

    public int childCount() {
        return getChildren().size();
    }

    /** The node after this one under the same parent, or null. */
    public TreeNode nextSibling() {
        if (parent == null || siblingIndex + 1 >= parent.children.size()) {
            return null;
        }
        return parent.children.get(siblingIndex + 1);
    }
}
