/*
 * Reads and writes fields and calls no-argument methods by name through Java reflection. The field
 * helpers report failure through a return value instead of throwing. The method helper converts
 * numeric primitive results to Long.
 */
package st.suite.android.suitestinstrumentalservice.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionHelper {

    /**
     * Only fields declared directly on clazz are found, not inherited ones; any failure returns
     * false. The previous accessibility flag is restored after the write.
     */
    public static boolean setFieldValue(Class<?> clazz, Object obj, String key, Object value) {
        try {
            Field field = clazz.getDeclaredField(key);
            boolean accessible = field.isAccessible();
            field.setAccessible(true);
            field.set(obj, value);
            field.setAccessible(accessible);
            return true;
        } catch (Exception e) {
             return false;
        }
    }

    /**
     * Returns null when the field is missing or cannot be read, which looks the same as a field
     * whose value is null.
     */
    public static Object getFieldValue(Class<?> clazz, Object obj, String key) {
        try {
            Field field = clazz.getDeclaredField(key);
            boolean accessible = field.isAccessible();
            field.setAccessible(true);
            Object object = field.get(obj);
            field.setAccessible(accessible);
            return object;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Calls a public no-argument method and widens int, float or double results to Long,
     * truncating fractions (2.9f becomes 2). A missing method or any other return type gives null;
     * exceptions thrown by the invoked method propagate.
     */
    public static Long getMethodResultAsLong(Object obj, String method)
            throws IllegalAccessException, InvocationTargetException {
        Method reflectionMethod = null;
        try {
            reflectionMethod = obj.getClass().getMethod(method);
        } catch (NoSuchMethodException | SecurityException e) {
            // ignore no such method
        }
        if (reflectionMethod != null) {
            if (int.class.equals(reflectionMethod.getReturnType())) {
                Integer timestamp = (Integer) reflectionMethod.invoke(obj);
                return timestamp == null ? null : timestamp.longValue();
            } else if (float.class.equals(reflectionMethod.getReturnType())) {
                Float timestamp = (Float) reflectionMethod.invoke(obj);
                return timestamp == null ? null : timestamp.longValue();
            } else if (double.class.equals(reflectionMethod.getReturnType())) {
                Double timestamp = (Double) reflectionMethod.invoke(obj);
                return timestamp == null ? null : timestamp.longValue();
            } else if (long.class.equals(reflectionMethod.getReturnType())) {
                return (Long) reflectionMethod.invoke(obj);
            }
        }
        return null;
    }
}
