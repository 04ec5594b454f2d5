// Stand-in for Realm (the Realm Java database): one in-memory object store shared by the whole
// process. Objects are kept by reference, so a stored object that is changed later stays changed.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    // Stored objects by class, in insertion order; every access holds this map's lock.
    private static final Map<Class<?>, List<Object>> store = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E> RealmQuery<E> where(Class<E> modelClass) {
        return new RealmQuery<>(modelClass);
    }

    // Write transactions run one at a time.
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
        }
    }

    // Replaces the stored object whose @PrimaryKey field is equal, else appends; a Collection
    // stores each of its elements.
    public void insertOrUpdate(Object object) {
        if (object instanceof Collection) {
            for (Object element : (Collection<?>) object) {
                insertOrUpdate(element);
            }
            return;
        }
        synchronized (store) {
            List<Object> rows = store.get(object.getClass());
            if (rows == null) {
                rows = new ArrayList<>();
                store.put(object.getClass(), rows);
            }
            String key = primaryKey(object.getClass());
            for (int i = 0; key != null && i < rows.size(); i++) {
                if (equal(value(rows.get(i), key), value(object, key))) {
                    rows.set(i, object);
                    return;
                }
            }
            rows.add(object);
        }
    }

    public <E> E copyToRealmOrUpdate(E object) {
        insertOrUpdate(object);
        return object;
    }

    // An instance holds no resources and no change listeners of its own.
    public void close() {
    }

    public void removeAllChangeListeners() {
    }

    static List<Object> rows(Class<?> modelClass) {
        synchronized (store) {
            List<Object> rows = store.get(modelClass);
            return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        }
    }

    private static String primaryKey(Class<?> type) {
        for (; type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field.getName();
                }
            }
        }
        return null;
    }

    // Reads a declared field (a Kotlin property's backing field) of the row or of a superclass.
    static Object value(Object row, String name) {
        for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // Looked up again in the superclass.
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + row.getClass().getName());
    }

    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
