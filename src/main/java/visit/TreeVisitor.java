/*
 * Walks a document tree depth first: head on entering a node, tail on leaving it, with its depth.
 */
package visit;

import nodes.TreeNode;

public interface TreeVisitor {
    void head(TreeNode node, int depth);

    void tail(TreeNode node, int depth);
}
