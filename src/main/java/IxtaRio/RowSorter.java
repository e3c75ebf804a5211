package IxtaRio;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

/** Sorts rows by the text of one of their values. */
final class RowSorter {
    /** The rows in order of key (by order, or without regard to case when it is null), added to sorted. */
    public static void sort(PropertyBag[] rows, String key, Comparator<String> order, Collection<Object> sorted) {
        Comparator<String> by = order != null ? order : String.CASE_INSENSITIVE_ORDER;
        PropertyBag[] copy = rows.clone();
        Arrays.sort(copy, (a, b) -> by.compare(String.valueOf(a.get(key)), String.valueOf(b.get(key))));
        sorted.addAll(Arrays.asList(copy));
    }
}
