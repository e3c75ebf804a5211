/*
 * Builds the JDBC objects the driver hands to callers. Each method constructs a WordPress-specific
 * implementation from its arguments, passes them through unchanged, and returns it inside the
 * matching IxtaRio wrapper, typed as the java.sql interface. The class keeps no state, so every
 * call yields a new object pair and the calls may come in any order.
 */
package cdata.jdbc.wordpress;

import IxtaRio.CallableStatementWrapper;
import IxtaRio.DatabaseMetaDataWrapper;
import IxtaRio.ParameterMetaDataWrapper;
import IxtaRio.PreparedStatementWrapper;
import IxtaRio.ResultSetWrapper;
import IxtaRio.MetaDataOptions;
import IxtaRio.ResultSetMetaDataWrapper;
import IxtaRio.ConnectionInitializer;
import IxtaRio.ResultRows;
import IxtaRio.StatementWrapper;
import IxtaRio.ParameterContext;
import IxtaRio.JdbcClassFactory;
import IxtaRio.ColumnDefinition;
import IxtaRio.ParameterDefinition;
import IxtaRio.CallableParameterInfo;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class WordPressJDBCClassFactory implements JdbcClassFactory {
  
  @Override
  public Statement createStatement(ConnectionInitializer connInit, int rsType, int rsConcur, int rsHold)
      throws SQLException {
     // Result set type, concurrency and holdability are forwarded as given, yet WordPressStatement
     // reports TYPE_FORWARD_ONLY from getResultSetType whatever rsType was requested.
     return( new StatementWrapper(new WordPressStatement(connInit, rsType, rsConcur, rsHold)) );
  }

  @Override
  public PreparedStatement createPreparedStatement(String sql, ConnectionInitializer connInit, int rsType, int rsConcur, int rsHold, int autoKeys)
      throws SQLException {
     // autoKeys reaches the prepared statement here, whereas on the plain statement path
     // WordPressStatement fixes it to Statement.NO_GENERATED_KEYS.
     return( new PreparedStatementWrapper(new WordPressPreparedStatement(sql, connInit, rsType, rsConcur, rsHold, autoKeys)) );
  }
  
  @Override
  public ResultSet createResultSet(ResultRows resultRows, ConnectionInitializer connInit)
      throws SQLException {
    return( new ResultSetWrapper(new WordPressResultSet(resultRows,connInit)) );
  }

  @Override
  public ResultSet createSPResultSet(ResultRows resultRows, ConnectionInitializer connInit)
      throws SQLException {
    // Differs from createResultSet only in building WordPressSPResultSet on SPResultSetBase; both
    // come back as ResultSetWrapper.
    return( new ResultSetWrapper(new WordPressSPResultSet(resultRows,connInit)) );
  }

  @Override
  public CallableStatement createCallableStatement(String sql, ConnectionInitializer connInit, int rsType, int rsConcur, int rsHold)
      throws SQLException {
      return new CallableStatementWrapper(new WordPressCallableStatement(sql, connInit, rsType, rsConcur, rsHold));
  }

  @Override
  public DatabaseMetaData createDatabaseMetaData(ConnectionInitializer connInit) throws SQLException {
    return new DatabaseMetaDataWrapper(new WordPressDatabaseMetaData(connInit));
  }

  @Override
  public ResultSetMetaData createResultSetMetaData(ConnectionInitializer connInit, ColumnDefinition[] metaCols,
      MetaDataOptions metaOptions) throws SQLException {
    // metaCols and metaOptions go straight through WordPressResultSetMetaData to
    // ResultSetMetaDataBase without any check here.
    return new ResultSetMetaDataWrapper(new WordPressResultSetMetaData(connInit, metaCols, metaOptions));
  }

  @Override
  public ParameterMetaData createPreparedParameterMetaData(List<ParameterDefinition> parameters, ParameterContext context)
          throws SQLException {
    // Prepared and callable parameter metadata share ParameterMetaDataWrapper but take different
    // inputs: a parameter list with its context here, a single CallableParameterInfo below.
    return new ParameterMetaDataWrapper(new WordPressPreparedParameterMetaData(parameters, context));
  }

  @Override
  public ParameterMetaData createCallableParameterMetaData(CallableParameterInfo callableParameterInfo) throws SQLException {
    return new ParameterMetaDataWrapper(new WordPressCallableParameterMetaData(callableParameterInfo));
  }
}
