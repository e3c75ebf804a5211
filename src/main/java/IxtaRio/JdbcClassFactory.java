package IxtaRio;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/** Creates the JDBC objects of a product; the product's package hands its own in. */
public interface JdbcClassFactory {
    Statement createStatement(ConnectionInitializer connInit, int rsType, int rsConcur, int rsHold) throws SQLException;
    PreparedStatement createPreparedStatement(String sql, ConnectionInitializer connInit, int rsType, int rsConcur, int rsHold, int autoKeys) throws SQLException;
    ResultSet createResultSet(ResultRows resultRows, ConnectionInitializer connInit) throws SQLException;
    ResultSet createSPResultSet(ResultRows resultRows, ConnectionInitializer connInit) throws SQLException;
    CallableStatement createCallableStatement(String sql, ConnectionInitializer connInit, int rsType, int rsConcur, int rsHold) throws SQLException;
    DatabaseMetaData createDatabaseMetaData(ConnectionInitializer connInit) throws SQLException;
    ResultSetMetaData createResultSetMetaData(ConnectionInitializer connInit, ColumnDefinition[] metaCols, MetaDataOptions metaOptions) throws SQLException;
    ParameterMetaData createPreparedParameterMetaData(List<ParameterDefinition> parameters, ParameterContext context) throws SQLException;
    ParameterMetaData createCallableParameterMetaData(CallableParameterInfo callableParameterInfo) throws SQLException;
}
