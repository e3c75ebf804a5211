/*
 * Statement that always tells StatementBase no generated keys are wanted and always reports a
 * forward-only type, so a scrollable rsType reaches the base but is never reported back.
 */
package cdata.jdbc.wordpress;

import IxtaRio.ConnectionInitializer;
import IxtaRio.StatementBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class WordPressStatement extends StatementBase implements Statement {
   public WordPressStatement(ConnectionInitializer connInit,int rsType, int rsConcur, int rsHold)
       throws SQLException {
      super(connInit, Statement.NO_GENERATED_KEYS, rsType, rsConcur, rsHold);
   }

   @Override
   public int getResultSetType() throws SQLException{
      return ResultSet.TYPE_FORWARD_ONLY;
   }
}
