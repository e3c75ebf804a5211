package IxtaRio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Handler that appends the received chunk of data to the corresponding parameter value of a
 * prepared statement.
 */
final class SetParameterHandler extends CommandHandler {

  private final StatementCache statementCache;

  public SetParameterHandler(SqlServer server,
                             ClientSession connection, StatementCache statementCache) {
    super(server, connection);
    this.statementCache = statementCache;
  }

  @Override
  public ProtocolResponse handle(ProtocolPacket request) throws Exception {
    // The packet number serves both as the statement key and as the parameter index.
    logger.log(2,
            connection.getId(),
            ProtocolPacket.commandName(request.getCommand()) + " " +
                    request.getNumber());

    PreparedEntry statement = statementCache.get(
            request.getNumber());

    if (statement == null) {
      throw Errors.wrap(
              new ProtocolError(Messages.text("No prepared SQL statement.")));
    }

    int paramIndex = (int) request.getNumber();
    byte[] data = request.getData();
    // Out-of-range indexes and empty packets are ignored and still answered with OK.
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
    return new OkResponse();
  }
}
