/*
 * Passes the parameter list and context of a stored procedure call to ParameterMetaDataBase, which
 * answers every JDBC parameter metadata question from them.
 */
package cdata.jdbc.wordpress;

import IxtaRio.CallableParameterInfo;
import IxtaRio.ParameterMetaDataBase;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * Parameter metadata of a stored procedure call.
 */
public class WordPressCallableParameterMetaData extends ParameterMetaDataBase implements ParameterMetaData {
  public WordPressCallableParameterMetaData(CallableParameterInfo info) throws SQLException {
    super(info.parameters, info.context);
  }
}
