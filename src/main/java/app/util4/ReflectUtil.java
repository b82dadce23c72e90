/*
 * Reflection helpers that look up fields, methods, classes and instances and make members
 * accessible. Every failure becomes a logged null or a false instead of an exception.
 */
package app.util4;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import util.Logger;

public abstract class ReflectUtil {

    public static Object identity(Object object) {
        return object;
    }

    public static Object getFieldValue(Object object, String fieldName) {
        Object value = null;
        try {
            // getDeclaredField looks only at the object's runtime class, so an inherited field is
            // not found and null is returned.
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(object);
        } catch (Exception e) {
            Logger.error("ReflectHelper", e);
        }
        return value;
    }

    public static Field findField(Class type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            Logger.error("ReflectHelper", e);
        }
        return null;
    }

    public static Method findMethod(Class type, String name, Class... parameterTypes) {
        try {
            // getMethod finds only public methods, inherited ones included, matched on the exact
            // parameter types.
            Method method = type.getMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            Logger.error("ReflectHelper", e);
        }
        return null;
    }

    public static Object getStaticFieldValue(Class type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The receiver is ignored for a static field. An instance field fails here and yields
            // null.
            return field.get(type);
        } catch (Exception e) {
            Logger.error("ReflectHelper", e);
        }
        return null;
    }

    public static Object getStaticFieldValueByName(String className, String fieldName) {
        try {
            Class type = Class.forName(className);
            return getStaticFieldValue(type, fieldName);
        } catch (Exception e) {
            Logger.error("ReflectHelper", e);
        }
        return null;
    }

    public static boolean isAssignable(Class type, Class otherType) {
        try {
            // True when a value of type can be stored in a variable of otherType; a null argument
            // throws inside and gives false.
            return otherType.isAssignableFrom(type);
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isAssignableByName(String typeName, Class otherType) {
        try {
            // Class.forName initializes the named class, so its static initializers run on the
            // first successful lookup.
            Class<?> type = Class.forName(typeName);
            return isAssignable(type, otherType);
        } catch (Exception e) {

        }
        return false;
    }

    public static Object newInstanceByName(String typeName) {
        Object instance = null;
        try {
            if (typeName != null) {
                Class<?> type = Class.forName(typeName);
                // Needs an accessible no-argument constructor, and a null name skips the lookup
                // and returns null.
                instance = type.newInstance();
            }
        } catch (Exception e) {
            Logger.error("ReflectHelper", e);
        }
        return instance;
    }
}
