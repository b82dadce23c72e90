/*
 * Evaluators that combine child Evaluators held in the list evaluators: AndEvaluator needs every
 * child to match, OrEvaluator needs any one. matches only loops over the first count entries, so
 * count must be refreshed with updateCount after each change to the list. The Collection
 * constructor and addEvaluator do this. replaceRight and popRight work on the last child in place.
 */
package select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

abstract class CombiningEvaluator extends Evaluator {
    final ArrayList evaluators = new ArrayList();
    /**
     * Number of children matches looks at; updateCount sets it to evaluators.size().
     */
    int count = 0;

    CombiningEvaluator() {
    }

    /**
     * Overwrites the last child. Needs count > 0, because count - 1 = -1 makes ArrayList.set throw
     * IndexOutOfBoundsException.
     */
    void replaceRight(Evaluator replacement) {
        this.evaluators.set(count - 1, replacement);
    }

    /**
     * Returns the last child without removing it, or null when count is 0. count is left
     * unchanged.
     */
    Evaluator popRight() {
        if (this.count > 0) {
            return (Evaluator) this.evaluators.get(count - 1);
        }
        return null;
    }

    void updateCount() {
        this.count = this.evaluators.size();
    }

    static final class AndEvaluator extends CombiningEvaluator {
        AndEvaluator(Collection evaluators) {
            super(evaluators);
        }

        AndEvaluator(Evaluator... evaluators) {
            this(Arrays.asList(evaluators));
        }

        @Override
        public boolean matches(Element root, Element element) {
            // Children are tried from last to first and the first failure ends the loop. With no
            // children this returns true.
            for (int i = this.count - 1; i >= 0; i--) {
                if (!((Evaluator) this.evaluators.get(i)).matches(root, element)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String toString() {
            // Joins the children's strings with no separator, whereas OrEvaluator joins them with
            // a comma and space.
            return StringUtil.join(this.evaluators, "");
        }
    }

    static final class OrEvaluator extends CombiningEvaluator {
        OrEvaluator(Evaluator... evaluators) {
            this(Arrays.asList(evaluators));
        }

        OrEvaluator(Collection evaluators) {
            super();
            if (this.count > 1) {
                this.evaluators.add(new AndEvaluator(evaluators));
            } else {
                this.evaluators.addAll(evaluators);
            }
            updateCount();
        }

        OrEvaluator() {
            super();
        }

        /**
         * Appends a child and refreshes count so matches sees it at once.
         */
        public void addEvaluator(Evaluator evaluator) {
            this.evaluators.add(evaluator);
            updateCount();
        }

        @Override
        public boolean matches(Element root, Element element) {
            // Children are tried in order and the first success returns true. With no children
            // this returns false.
            for (int i = 0; i < this.count; i++) {
                if (((Evaluator) this.evaluators.get(i)).matches(root, element)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return StringUtil.join(this.evaluators, ", ");
        }
    }

    CombiningEvaluator(Collection evaluators) {
        this();
        this.evaluators.addAll(evaluators);
        updateCount();
    }
}
