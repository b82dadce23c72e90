/*
 * Callback that is resumed with a result value and reports the context it runs in.
 */
package app.context;

public interface Continuation {
   void resumeWith(Object result);

   CoroutineContext getContext();
}
