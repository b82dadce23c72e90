/*
 * Two fold steps, chosen by kind: 0 joins element texts for toString, and any other kind adds one
 * element to an accumulated context while merging.
 */
package app.context;

import app.coroutines.ElementEntry;

import app.functions.FoldFunction;

public final class CombineFunction implements FoldFunction {
   public final int kind;

   public CombineFunction(int i) {
      this.kind = i;
   }

   @Override
   public final Object apply(Object accumulated, Object value) {
      switch (this.kind) {
         case 0: {
            // Joins the elements into a comma separated description
            String text = (String) accumulated;
            ContextElement element = (ContextElement) value;
            // getClass calls are used only to throw NullPointerException on null arguments.
            text.getClass();
            element.getClass();
            // The first element stands alone and later ones are joined with ", ", so A then B
            // gives "A, B".
            return text.length() == 0 ? element.toString() : text + ", " + element;
         }
         default: {
            // Adds an element to a context, keeping the DefaultKey element outermost
            CoroutineContext context = (CoroutineContext) accumulated;
            ContextElement element = (ContextElement) value;
            CoroutineContext result = element;
            context.getClass();
            result.getClass();
            // Removing the element's key first makes a new element replace an existing one with
            // the same key.
            CoroutineContext remaining = context.minusKey(element.getKey());
            EmptyContext empty = EmptyContext.INSTANCE;
            // If nothing remains, the result is just the element.
            if (remaining != empty) {
               DefaultKey interceptorKey = DefaultKey.INSTANCE;
               ElementEntry interceptor = (ElementEntry) remaining.getElement(interceptorKey);
               if (interceptor == null) {
                  result = new CombinedContext(element, remaining);
               } else {
                  // Example: context A and D (D under DefaultKey) plus B gives rest A and result D
                  // over (B over A), so folding visits A, B, D.
                  CoroutineContext rest = remaining.minusKey(interceptorKey);
                  if (rest == empty) {
                     result = new CombinedContext(interceptor, result);
                  } else {
                     result = new CombinedContext(interceptor, new CombinedContext(element, rest));
                  }
               }
            }

            return result;
         }
      }
   }
}
