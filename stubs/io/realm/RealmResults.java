/* Stand-in for Realm (not the library's code): the objects a query found, in order. */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> mItems;

    RealmResults(List<E> items) {
        mItems = items;
    }

    @Override
    public E get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    /** A copy sorted on the named field (nulls first when ascending). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(mItems);
        Comparator<E> byField = (a, b) -> {
            Comparable x = (Comparable) a.fieldValue(fieldName), y = (Comparable) b.fieldValue(fieldName);
            return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
        };
        sorted.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        return new RealmResults<>(sorted);
    }

    public E last() {
        if (mItems.isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return mItems.get(mItems.size() - 1);
    }
}
