/*
 * Contract for reading a query's results: it binds a parsed query, sets or returns column
 * definitions, builds SQL text and reads a JDBC ResultSet.
 */
package IxtaRio;

import java.sql.ResultSet;

public interface ResultReader {

    void bindQuery(ParsedStatement query) throws Exception;

    void setColumns(ColumnDefinition[] cols);

    ColumnDefinition[] getColumns();

    String buildSql() throws Exception;

    void readResult(ResultSet result) throws Exception;
}
