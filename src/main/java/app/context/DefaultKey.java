/*
 * Singleton key whose element the merge step in CombineFunction keeps outermost.
 */
package app.context;

public final class DefaultKey implements CoroutineKey {
   public static final DefaultKey INSTANCE = new DefaultKey();
}
