/*
 * A run of text in a parsed document.
 */
package nodes;

public class TextLeaf extends TreeNode {
    public final String text;

    public TextLeaf(String text) {
        this.text = text;
    }

    public static boolean endsWithWhitespace(StringBuilder builder) {
        return builder.length() != 0 && builder.charAt(builder.length() - 1) == ' ';
    }
}
