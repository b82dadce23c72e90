/*
 * Immutable linked chain of context elements, where each node holds one element and a left link to
 * the older rest of the chain. Lookup walks from the outermost element toward the innermost one.
 * Removal rebuilds only the nodes in front of the removed element. fold visits the innermost
 * element first, which toString uses to build "[A, B]". equals compares element sets regardless of
 * order, and hashCode sums the members so that it matches this.
 */
package app.context;

import java.io.Serializable;

import app.functions.FoldFunction;

import app.utils.ArrayUtils;

import app.common.ContextFoldUtils;

public final class CombinedContext implements CoroutineContext, Serializable {
   public final CoroutineContext left;
   public final ContextElement element;

   /**
    * Arguments are element first, then left. Both are null-checked through getClass.
    */
   public CombinedContext(ContextElement element, CoroutineContext left) {
      left.getClass();
      element.getClass();
      this.left = left;
      this.element = element;
   }

   @Override
   public CoroutineContext minusKey(CoroutineKey key) {
      key.getClass();
      // When this node holds the key, the left part is returned without further search. This
      // relies on each key appearing once in a chain, which the merge step keeps.
      ContextElement found = this.element.getElement(key);
      CoroutineContext result = this.left;
      if (found != null) {
         return result;
      } else {
         result = result.minusKey(key);
         // An unchanged left, checked by identity, reuses this node without allocating. A left
         // reduced to empty collapses to the lone element.
         if (result == this.left) {
            result = this;
         } else if (result == EmptyContext.INSTANCE) {
            result = this.element;
         } else {
            result = new CombinedContext(this.element, result);
         }

         return result;
      }
   }

   @Override
   public ContextElement getElement(CoroutineKey key) {
      key.getClass();
      CombinedContext current = this;

      // Walks the chain in a loop rather than by recursion and asks the final non-chain context
      // directly.
      while (true) {
         ContextElement found = current.element.getElement(key);
         if (found != null) {
            return found;
         }

         CoroutineContext next = current.left;
         if (next instanceof CombinedContext) {
            current = (CombinedContext) next;
            continue;
         }

         return next.getElement(key);
      }
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof CombinedContext) {
         CombinedContext that = (CombinedContext) other;
         // Sizes start at 2 because the innermost left is taken to be an element (see the cast
         // below), so a chain of n nodes holds n + 1 elements; for example C over (B over A) is 2
         // nodes and 3 elements.
         int otherSize = 2;
         CombinedContext current = that;

         // Both contexts must have the same size and this one's elements must all be found in the other
         while (true) {
            CoroutineContext left = current.left;
            if (left instanceof CombinedContext) {
               current = (CombinedContext) left;
            } else {
               current = null;
            }

            if (current == null) {
               int thisSize = 2;
               CombinedContext node = this;

               while (true) {
                  CoroutineContext nodeLeft = node.left;
                  if (nodeLeft instanceof CombinedContext) {
                     node = (CombinedContext) nodeLeft;
                  } else {
                     node = null;
                  }

                  if (node == null) {
                     break;
                  }

                  ++thisSize;
               }

               if (thisSize == otherSize) {
                  current = this;

                  boolean containsAll;
                  while (true) {
                     ContextElement currentElement = current.element;
                     // Each element here must equal the other context's element under the same
                     // key. With equal sizes and unique keys, this means both hold the same set in
                     // any order.
                     if (!ArrayUtils.areEqual(that.getElement(currentElement.getKey()), currentElement)) {
                        containsAll = false;
                        break;
                     }

                     CoroutineContext currentLeft = current.left;
                     if (!(currentLeft instanceof CombinedContext)) {
                        currentLeft.getClass();
                        ContextElement last = (ContextElement) currentLeft;
                        containsAll = ArrayUtils.areEqual(that.getElement(last.getKey()), last);
                        break;
                     }

                     current = (CombinedContext) currentLeft;
                  }

                  if (containsAll) {
                     return true;
                  }
               }

               return false;
            }

            ++otherSize;
         }
      } else {
         return false;
      }
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return ContextFoldUtils.plusContext(this, context);
   }

   @Override
   public int hashCode() {
      // The sum does not depend on element order, which matches equals.
      return this.left.hashCode() + this.element.hashCode();
   }

   @Override
   public Object fold(Object initial, FoldFunction operation) {
      // The left part is folded before this element is applied, so the innermost element is seen
      // first.
      return operation.apply(this.left.fold(initial, operation), this.element);
   }

   @Override
   public String toString() {
      return "[" + (String) this.fold("", new CombineFunction(0)) + "]";
   }
}
