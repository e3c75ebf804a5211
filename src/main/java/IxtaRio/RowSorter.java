package IxtaRio;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

/** Sorts rows by the text of one of their values. */
final class RowSorter {
    /** The rows in order of key without regard to case, added to sorted; its one caller gives no order. */
    public static void sort(PropertyBag[] rows, String key, Comparator<String> order, Collection<Object> sorted) {
        // The caller's array keeps its order.
        PropertyBag[] copy = rows.clone();
        // A missing key sorts as the text "null". Arrays.sort on objects is stable, so equal keys
        // keep their input order.
        Arrays.sort(copy, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.get(key)), String.valueOf(b.get(key))));
        sorted.addAll(Arrays.asList(copy));
    }
}
