package IxtaRio;

import java.util.ArrayList;
import java.util.List;

/** What a statement gives back: columns and rows, or (columns null) an update count. */
public class ResultRows {
    public ColumnDefinition[] columns;
    public List<Object[]> rows = new ArrayList<Object[]>();
    /**
     * -1 means there is no update count, so the result is columns and rows.
     */
    public int updateCount = -1;
    /** The WHERE conditions that the site's answer already holds in full (see FilterableColumnFactory). */
    public java.util.Collection<SqlExpression> answered = new ArrayList<SqlExpression>();
}
