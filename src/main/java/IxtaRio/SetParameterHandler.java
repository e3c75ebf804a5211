package IxtaRio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Handler that appends the received chunk of data to the corresponding parameter value of a
 * prepared statement.
 */
final class SetParameterHandler extends CommandHandler {

  private final StatementCache statementCache;

  public SetParameterHandler(MySqlServer server,
                             StatusMonitor connection, StatementCache statementCache) {
    super(server, connection);
    this.statementCache = statementCache;
  }

  @Override
  public QueryResult execute(Query request) throws Exception {
    // The packet carries the statement id and the index of the parameter that the chunk extends.
    logger.log(2,
            connection.getId(),
            Query.commandName(request.getCommand()) + " " +
                    request.getStatementId());

    PreparedStatementHandle statement = statementCache.get(
            request.getStatementId());

    if (statement == null) {
      throw Errors.wrap(
              new DriverException(Messages.format("No prepared SQL statement.")));
    }

    int paramIndex = request.getParameterId();
    byte[] data = request.getData();
    // Out-of-range indexes and empty packets are ignored; the protocol answers this command with nothing.
    if (paramIndex > -1 && paramIndex < statement.parameterTypes.length && data != null) {
      ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
      try {
        // Each chunk is appended to the bytes already held, so chunks must arrive in order. For
        // example, 3 bytes then 2 bytes gives 5.
        byte[] bytes = (byte[]) statement.parameterValues[paramIndex];
        if (bytes != null) {
          bytesOut.write(bytes);
        }
        bytesOut.write(data);
        statement.parameterValues[paramIndex] = bytesOut.toByteArray();
      } finally {
        try {
          bytesOut.close();
        } catch (IOException e1) {
        }
      }
    }
    return QueryResult.NONE;
  }
}
