/*
 * Result set column metadata that passes the connection initializer, column definitions and
 * options unchanged to ResultSetMetaDataBase; only code in this package can construct it.
 */
package cdata.jdbc.wordpress;

import IxtaRio.MetaDataOptions;
import IxtaRio.ConnectionInitializer;
import IxtaRio.ColumnDefinition;
import IxtaRio.ResultSetMetaDataBase;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class WordPressResultSetMetaData extends ResultSetMetaDataBase implements ResultSetMetaData {
  WordPressResultSetMetaData(ConnectionInitializer connInit,ColumnDefinition[] metaCols, MetaDataOptions metaOptions) throws SQLException {
    super(connInit, metaCols, metaOptions);
  }
}
