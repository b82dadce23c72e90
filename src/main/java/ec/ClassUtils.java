/*
 * Class checks by name: whether the class of a given name is the given class or extends it. A name
 * that can't be loaded counts as no subclass.
 */
package ec;

public final class ClassUtils {

    private ClassUtils() {
    }

    public static boolean isSubclassOf(String className, Class<?> base) {
        if (className == null || base == null) {
            return false;
        }
        try {
            return base.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
