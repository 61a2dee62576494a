/* Stand-in for Realm (not the library's code): a query over one class's stored objects. */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final List<RealmObject> mTable;
    private final List<String[]> mEquals = new ArrayList<>();
    private String mSortField;
    private Sort mSortOrder;

    RealmQuery(List<RealmObject> table) {
        mTable = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        mEquals.add(new String[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        mSortField = fieldName;
        mSortOrder = sortOrder;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (RealmObject object : mTable) {
            boolean match = true;
            for (String[] eq : mEquals) match &= Objects.equals(object.fieldValue(eq[0]), eq[1]);
            if (match) matches.add((E) object);
        }
        // The results are a fixed list built now, not live results that Realm keeps updated as the
        // store changes.
        RealmResults<E> results = new RealmResults<>(matches);
        return mSortField == null ? results : results.sort(mSortField, mSortOrder);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
