/*
 * Searches the Nodes under a root Element for Elements accepted by an Evaluator, which always
 * gets the original root as context. collectMatches walks the whole tree and tests each node on
 * entry, so results come in pre-order. findFirstMatch uses a filtering traversal that tests nodes
 * on exit and stops at the first hit. The root itself is visited and can match.
 */
package select;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import org.jsoup.select.NodeFilter;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

public abstract class ElementsCollector {
    /**
     * Returns a new list, empty rather than null when nothing matches.
     */
    public static Elements collectMatches(Evaluator evaluator, Element root) {
        Elements results = new Elements();
        NodeTraversor.traverse(new CollectVisitor(root, results, evaluator), root);
        return results;
    }

    /**
     * Returns null when nothing matches. The test runs in tail, so a descendant is checked before
     * its ancestor: if a node and its child both match, the child is returned.
     */
    public static Element findFirstMatch(Evaluator evaluator, Element root) {
        FirstMatchVisitor visitor = new FirstMatchVisitor(root, evaluator);
        NodeTraversor.filter(visitor, root);
        return visitor.match;
    }

    private static class CollectVisitor implements NodeVisitor {
        private final Evaluator evaluator;
        private final Element root;
        private final Elements results;

        CollectVisitor(Element root, Elements results, Evaluator collectFrom) {
            this.root = root;
            this.results = results;
            this.evaluator = collectFrom;
        }

        @Override
        public void head(Node node, int depth) {
            if (node instanceof Element) {
                Element childElement = (Element) node;
                // Tested on entry, so a matching parent is added before its matching children.
                if (this.evaluator.matches(this.root, childElement)) {
                    this.results.add(childElement);
                }
            }
        }

        @Override
        public void tail(Node node, int depth) {
        }
    }

    private static class FirstMatchVisitor implements NodeFilter {
        private Element match = null;
        private final Evaluator evaluator;
        private final Element root;

        FirstMatchVisitor(Element root, Evaluator evaluator) {
            this.root = root;
            this.evaluator = evaluator;
        }

        @Override
        public NodeFilter.FilterResult head(Node node, int depth) {
            return NodeFilter.FilterResult.CONTINUE;
        }

        @Override
        public NodeFilter.FilterResult tail(Node node, int depth) {
            if (node instanceof Element) {
                Element el = (Element) node;
                if (this.evaluator.matches(this.root, el)) {
                    this.match = el;
                    return NodeFilter.FilterResult.STOP;
                }
            }
            return NodeFilter.FilterResult.CONTINUE;
        }
    }
}
