/*
 * Query result set that forwards its rows and connection initializer to ResultSetBase; its
 * package-private constructor leaves creation to the factory.
 */
package cdata.jdbc.wordpress;

import IxtaRio.ConnectionInitializer;
import IxtaRio.ResultRows;
import IxtaRio.ResultSetBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class WordPressResultSet extends ResultSetBase implements ResultSet {
  WordPressResultSet(ResultRows resultRows, ConnectionInitializer connInit) throws SQLException {
    super(resultRows, connInit);
  }

}
