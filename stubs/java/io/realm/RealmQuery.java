// Stand-in for Realm's RealmQuery: equality conditions, all of which must hold, and one sort,
// run over the objects of one class in the in-memory store of Realm.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E> {

    private final Class<E> modelClass;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Class<E> modelClass) {
        this.modelClass = modelClass;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return condition(field, value);
    }

    private RealmQuery<E> condition(String field, Object value) {
        fields.add(field);
        values.add(value);
        return this;
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortField = field;
        sortOrder = order;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (Object row : Realm.rows(modelClass)) {
            boolean matches = true;
            for (int i = 0; matches && i < fields.size(); i++) {
                matches = Realm.equal(Realm.value(row, fields.get(i)), values.get(i));
            }
            if (matches) {
                results.add(modelClass.cast(row));
            }
        }
        if (sortField != null) {
            // A stable sort, so equal values keep their insertion order; nulls come first.
            Comparator<E> byField = (a, b) -> compare(Realm.value(a, sortField), Realm.value(b, sortField));
            Collections.sort(results, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(byField) : byField);
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
