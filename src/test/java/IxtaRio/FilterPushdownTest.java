/*
 * Checks which WHERE conditions WpApiQueryBuilder sends to the REST query and which ones it counts
 * as fully answered. The build helper gives the builder a Posts table with four filterable
 * columns, each with its own supported operators, and a parsed SELECT with the given condition.
 */
package IxtaRio;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The push-down level (FilterableColumnFactory) of the filters that the REST query sends. */
class FilterPushdownTest {
    /**
     * Date is a TIMESTAMP and every other column is an INTEGER; each column is marked filterable
     * with the listed operators.
     */
    static ColumnDefinition column(String name, String operators) {
        ColumnDefinition c = new ColumnDefinition(name, name.equals("Date") ? java.sql.Types.TIMESTAMP : java.sql.Types.INTEGER, 0, "Posts");
        c.attributes.set("other:filterable", "true");
        c.attributes.set("other:supportedoperators", operators);
        return c;
    }

    static WpApiQueryBuilder build(String where) throws DriverException {
        WpApiQueryBuilder builder = new WpApiQueryBuilder();
        builder.setTable(new TableMetadata(new TableInfo(new String[] { "TABLE", "title", "Posts" }, "WordPress"),
                new ColumnDefinition[] { column("Id", "EQUAL,IN,NOT_IN"), column("Status", "EQUAL"), column("Author", "EQUAL"), column("Date", "BIGGER,SMALLER") }));
        builder.setTableName("posts");
        builder.setStatement(ParsedStatement.parse("SELECT * FROM Posts WHERE " + where, null).getStatement(), StatementType.SELECT);
        return builder;
    }

    @Test
    void onlyASentInFilterIsAnsweredInFull() throws DriverException {
        WpApiQueryBuilder builder = build("Id IN (1, 2) AND Status IN ('publish') AND Author = 3");
        // answered holds only the Id IN filter, keyed by the lower-case name and still carrying
        // operator IN.
        assertEquals("[id]", builder.answered.keySet().toString());
        assertEquals(ComparisonOperator.IN, ((ComparisonCondition) builder.answered.get("id")).getOperator());
        // Status can't take IN (no filter is sent) and '=' is checked locally; a later filter on Id replaces the IN.
        assertTrue(build("Id IN (1, 2) AND Id = 1").answered.isEmpty());
    }

    @Test
    void aDateRangeSendsBothBounds() throws DriverException {
        WpApiQueryBuilder builder = build("Date > '2024-01-01' AND Date < '2024-02-01'");
        // Each date bound is sent with 00:00:00 added as the time: > becomes after and < becomes
        // before.
        assertEquals("2024-01-01T00:00:00", builder.getParams().get("after").getValue());
        assertEquals("2024-02-01T00:00:00", builder.getParams().get("before").getValue());
    }
}
