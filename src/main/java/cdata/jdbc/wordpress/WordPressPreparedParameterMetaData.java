/*
 * Supplies parameter metadata for prepared statements by passing the parameter definitions and
 * their context unchanged to ParameterMetaDataBase; the factory returns it inside
 * ParameterMetaDataWrapper.
 */
package cdata.jdbc.wordpress;

import IxtaRio.ParameterContext;
import IxtaRio.ParameterMetaDataBase;
import IxtaRio.ParameterDefinition;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

public class WordPressPreparedParameterMetaData extends ParameterMetaDataBase implements ParameterMetaData {
  public WordPressPreparedParameterMetaData(List<ParameterDefinition> parameters, ParameterContext context) throws SQLException {
    super(parameters, context);
  }
}
