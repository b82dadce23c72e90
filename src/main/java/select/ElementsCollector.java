/*
 * Searches the m_2 nodes under a root h_2 for h_2 nodes accepted by an Evaluator, which always
 * gets the original root as context. collectMatches walks the whole tree and tests each node on
 * entry, so results come in pre-order. findFirstMatch uses a filtering traversal that tests nodes
 * on exit and stops at the first hit. The root itself is visited and can match.
 */
package select;

import gf.h_2;
import gf.m_2;

public abstract class ElementsCollector {
    /**
     * Returns a new list, empty rather than null when nothing matches.
     */
    public static ElementList collectMatches(Evaluator evaluator, h_2 root) {
        ElementList results = new ElementList();
        NodeTraversor.traverse(new CollectVisitor(root, results, evaluator), root);
        return results;
    }

    /**
     * Returns null when nothing matches. The test runs in tail, so a descendant is checked before
     * its ancestor: if a node and its child both match, the child is returned.
     */
    public static h_2 findFirstMatch(Evaluator evaluator, h_2 root) {
        FirstMatchVisitor visitor = new FirstMatchVisitor(root, evaluator);
        NodeTraversor.filter(visitor, root);
        return visitor.match;
    }

    private static class CollectVisitor implements Visitor {
        private final Evaluator evaluator;
        private final h_2 root;
        private final ElementList results;

        CollectVisitor(h_2 root, ElementList results, Evaluator collectFrom) {
            this.root = root;
            this.results = results;
            this.evaluator = collectFrom;
        }

        @Override
        public void head(m_2 node, int depth) {
            if (node instanceof h_2) {
                h_2 childElement = (h_2) node;
                // Tested on entry, so a matching parent is added before its matching children.
                if (this.evaluator.matches(this.root, childElement)) {
                    this.results.add(childElement);
                }
            }
        }

        @Override
        public void tail(m_2 node, int depth) {
        }
    }

    private static class FirstMatchVisitor implements NodeVisitor {
        private h_2 match = null;
        private final Evaluator evaluator;
        private final h_2 root;

        FirstMatchVisitor(h_2 root, Evaluator evaluator) {
            this.root = root;
            this.evaluator = evaluator;
        }

        @Override
        public NodeVisitor.FilterResult head(m_2 node, int depth) {
            return NodeVisitor.FilterResult.CONTINUE;
        }

        @Override
        public NodeVisitor.FilterResult tail(m_2 node, int depth) {
            if (node instanceof h_2) {
                h_2 el = (h_2) node;
                if (this.evaluator.matches(this.root, el)) {
                    this.match = el;
                    return NodeVisitor.FilterResult.STOP;
                }
            }
            return NodeVisitor.FilterResult.CONTINUE;
        }
    }
}
