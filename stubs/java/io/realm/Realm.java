// Stand-in for Realm (the Realm Java database): one in-memory object store for the process; objects are kept by reference.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
        }
    }

    // Replaces the stored object with an equal @PrimaryKey field, else appends; a Collection stores each element.
    public void insertOrUpdate(Object object) {
        if (object instanceof Collection) {
            for (Object element : (Collection<?>) object) insertOrUpdate(element);
            return;
        }
        synchronized (store) {
            List<Object> rows = store.computeIfAbsent(object.getClass(), type -> new ArrayList<>());
            for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        for (int i = 0; i < rows.size(); i++) {
                            if (equal(value(rows.get(i), field.getName()), value(object, field.getName()))) {
                                rows.set(i, object);
                                return;
                            }
                        }
                    }
                }
            }
            rows.add(object);
        }
    }

    public <E> E copyToRealmOrUpdate(E object) {
        insertOrUpdate(object);
        return object;
    }

    // Detached copies of stored rows: each field is copied into a new object, and a RealmList's rows are copied in turn.
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(copyFromRealm(object));
        return copies;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof RealmList) {
                        RealmList<RealmObject> rows = new RealmList<>();
                        rows.addAll(copyFromRealm((RealmList<RealmObject>) value));
                        value = rows;
                    }
                    field.set(copy, value);
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't copy " + object.getClass(), e);
        }
    }

    public void close() {
    }

    public void removeAllChangeListeners() {
    }

    static List<Object> rows(Class<?> modelClass) {
        synchronized (store) {
            return new ArrayList<>(store.getOrDefault(modelClass, new ArrayList<>()));
        }
    }

    // A declared field (a Kotlin property's backing field) of the row's class or a superclass.
    static Object value(Object row, String name) {
        for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // looked up in the superclass
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + row.getClass());
    }

    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
