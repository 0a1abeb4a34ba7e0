// Stand-in for io.realm.Realm (realm-android-library, which has no native build for this host and
// needs a Gradle bytecode transformer): one in-process store shared by every instance, one list
// per model class, with objects replaced by their @PrimaryKey field. Queries hand back the stored
// objects themselves, so writes to their fields persist. Writes apply at once: a transaction only
// brackets them, and nothing is saved to disk.
package io.realm;

import android.content.Context;
import io.realm.annotations.PrimaryKey;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static final Map<Class<?>, List<RealmModel>> STORE = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void close() {
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Replaces the stored object with the same primary key, or appends. */
    public void insertOrUpdate(RealmModel object) {
        synchronized (STORE) {
            List<RealmModel> list = STORE.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object value = read(object, key.getName());
                for (int i = 0; i < list.size(); i++) {
                    if (Objects.equals(read(list.get(i), key.getName()), value)) {
                        list.set(i, object);
                        return;
                    }
                }
            }
            list.add(object);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) insertOrUpdate(object);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (STORE) {
            STORE.remove(clazz);
        }
    }

    static void remove(RealmModel object) {
        synchronized (STORE) {
            List<RealmModel> list = STORE.get(object.getClass());
            if (list != null) list.removeIf(item -> item == object);
        }
    }

    static List<RealmModel> stored(Class<?> clazz) {
        synchronized (STORE) {
            List<RealmModel> list = STORE.get(clazz);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** Reads a field by name (a Kotlin property's backing field), walking superclasses. */
    static Object read(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field '" + fieldName + "' in " + object.getClass().getName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) return field;
            }
        }
        return null;
    }
}
