/*
 * Result set built on SPResultSetBase rather than ResultSetBase from the same rows and
 * initializer; package-private, so the factory creates it.
 */
package cdata.jdbc.wordpress;

import IxtaRio.ConnectionInitializer;
import IxtaRio.ResultRows;
import IxtaRio.SPResultSetBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class WordPressSPResultSet extends SPResultSetBase implements ResultSet {
  WordPressSPResultSet(ResultRows resultRows, ConnectionInitializer connInit) throws SQLException  {
    super(resultRows, connInit);
  }
}
