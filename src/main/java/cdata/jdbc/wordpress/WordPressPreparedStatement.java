/*
 * Prepared statement that adds nothing of its own: every constructor argument, including the
 * generated-keys flag autoKeys, goes unchanged to PreparedStatementBase.
 */
package cdata.jdbc.wordpress;

import IxtaRio.ConnectionInitializer;
import IxtaRio.PreparedStatementBase;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class WordPressPreparedStatement extends PreparedStatementBase implements PreparedStatement {
  public WordPressPreparedStatement(String sql, ConnectionInitializer connInit, int rsType, int rsConcur, int rsHold, int autoKeys)
      throws SQLException {
    super(sql, connInit, rsType, rsConcur, rsHold, autoKeys);
  }

}
