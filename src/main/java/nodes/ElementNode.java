/*
 * An element of a parsed document: its tag (name, and whether it is a block) and its children.
 */
package nodes;

import java.util.ArrayList;
import java.util.List;

public class ElementNode extends TreeNode {
    /** A tag name and whether the element breaks the text flow as a block. */
    public static final class Tag {
        public final String name;
        public final boolean block;

        public Tag(String name, boolean block) {
            this.name = name;
            this.block = block;
        }
    }

    public final Tag tag;
    public final List<TreeNode> children = new ArrayList<>();

    public ElementNode(Tag tag) {
        this.tag = tag;
    }

    public void appendChild(TreeNode child) {
        child.parent = this;
        child.siblingIndex = children.size();
        children.add(child);
    }

    /** Appends the leaf's text with runs of white space folded into one space. */
    public static void appendText(StringBuilder builder, TextLeaf leaf) {
        boolean lastWasSpace = TextLeaf.endsWithWhitespace(builder);
        String text = leaf.text;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                if (!lastWasSpace && builder.length() > 0) {
                    builder.append(' ');
                }
                lastWasSpace = true;
            } else {
                builder.append(c);
                lastWasSpace = false;
            }
        }
    }
}
