package IxtaRio;

import java.sql.ResultSet;

/**
 * bindQuery comes before buildSql, and readResult consumes the ResultSet that the SQL produces.
 */
public interface ResultReader {

    void bindQuery(QueryModel query) throws Exception;

    void setColumns(ResultColumn[] cols);

    ResultColumn[] getColumns();

    String buildSql() throws Exception;

    void readResult(ResultSet result) throws Exception;
}
