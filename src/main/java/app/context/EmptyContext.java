/*
 * Singleton context with no elements. Removal returns itself, lookup finds nothing, plus returns
 * the other context, and fold returns the initial value untouched. CombinedContext and
 * CombineFunction compare against INSTANCE by identity, so no other instance should be created.
 */
package app.context;

import java.io.Serializable;

import app.functions.FoldFunction;

public final class EmptyContext implements CoroutineContext, Serializable {
   public static final EmptyContext INSTANCE = new EmptyContext();

   @Override
   public CoroutineContext minusKey(CoroutineKey key) {
      key.getClass();
      return this;
   }

   @Override
   public ContextElement getElement(CoroutineKey key) {
      key.getClass();
      return null;
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      context.getClass();
      return context;
   }

   @Override
   public int hashCode() {
      // Zero hash keeps the empty context neutral in sums of hash codes.
      return 0;
   }

   @Override
   public Object fold(Object initial, FoldFunction operation) {
      return initial;
   }

   @Override
   public String toString() {
      return "EmptyCoroutineContext";
   }
}
