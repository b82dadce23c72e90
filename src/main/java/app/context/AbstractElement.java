/*
 * Base for a context element that is its own one-entry context. Lookup and removal compare the
 * given key with the element's own key, and merging is delegated to a shared helper.
 */
package app.context;

import app.functions.FoldFunction;

import app.utils.ArrayUtils;

import app.common.ContextFoldUtils;

public abstract class AbstractElement implements ContextElement {
   public final CoroutineKey key;

   public AbstractElement(CoroutineKey key) {
      this.key = key;
   }

   @Override
   public CoroutineContext minusKey(CoroutineKey otherKey) {
      // A matching key leaves nothing, so removal returns the empty singleton. Any other key
      // leaves this element unchanged.
      if (ArrayUtils.areEqual(this.getKey(), otherKey)) {
         return EmptyContext.INSTANCE;
      } else {
         return this;
      }
   }

   @Override
   public ContextElement getElement(CoroutineKey otherKey) {
      if (ArrayUtils.areEqual(this.getKey(), otherKey)) {
         return this;
      } else {
         return null;
      }
   }

   @Override
   public final CoroutineContext plus(CoroutineContext context) {
      return ContextFoldUtils.plusContext(this, context);
   }

   @Override
   public final CoroutineKey getKey() {
      return this.key;
   }

   @Override
   public final Object fold(Object initial, FoldFunction operation) {
      // A single element is folded by applying the operation exactly once.
      return operation.apply(initial, this);
   }
}
