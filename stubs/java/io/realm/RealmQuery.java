// Stand-in for Realm's RealmQuery: equality conditions, all of which must hold, and one sort, over the in-memory store.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E> {

    private final Class<E> modelClass;
    private final List<Object[]> conditions = new ArrayList<>();
    private Comparator<E> order;

    RealmQuery(Class<E> modelClass) {
        this.modelClass = modelClass;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        conditions.add(new Object[]{field, value});
        return this;
    }

    // Nulls first; a stable sort, so equal values keep their insertion order.
    @SuppressWarnings("unchecked")
    public RealmQuery<E> sort(String field, Sort sort) {
        order = Comparator.comparing(row -> (Comparable<Object>) Realm.value(row, field), Comparator.nullsFirst(Comparator.naturalOrder()));
        if (sort == Sort.DESCENDING) order = order.reversed();
        return this;
    }

    public List<E> findAll() {
        List<E> results = new ArrayList<>();
        rows:
        for (Object row : Realm.rows(modelClass)) {
            for (Object[] condition : conditions) {
                if (!Realm.equal(Realm.value(row, (String) condition[0]), condition[1])) continue rows;
            }
            results.add(modelClass.cast(row));
        }
        if (order != null) results.sort(order);
        return results;
    }

    public E findFirst() {
        List<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
