// Stand-in for io.realm.RealmQuery (realm-android-library): filters the in-process store of one
// model class by field equality.
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.put(fieldName, value);
        return this;
    }

    /** The stored object itself, so field writes to it persist; null when nothing matches. */
    public E findFirst() {
        List<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public RealmResults<E> findAll() {
        List<E> matched = new ArrayList<>();
        for (RealmModel item : Realm.stored(clazz)) {
            boolean matches = true;
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                if (!Objects.equals(Realm.read(item, condition.getKey()), condition.getValue())) {
                    matches = false;
                    break;
                }
            }
            if (matches) matched.add(clazz.cast(item));
        }
        return new RealmResults<>(matched);
    }
}
