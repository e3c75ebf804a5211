/*
 * Walks the given rows once: next moves to the following row, and getString reads one column of
 * the current row.
 */
package IxtaRio;

import java.util.List;

/** Cursor over property rows: 0 name, 3 default, 4 choices, 5 description, 6 required. */
public class PropertySchema {
    private final List<String[]> rows;
    private final boolean common;
    /**
     * Starts at -1, so the first next() lands on row 0.
     */
    private int row = -1;

    public PropertySchema(List<String[]> rows, boolean common) {
        this.rows = rows;
        this.common = common;
    }

    public boolean next() { return ++row < rows.size(); }

    public String getString(int column) { return rows.get(row)[column]; }

    public boolean isCommon() { return common; }
}
