package IxtaRio;

import java.util.Hashtable;

/**
 * Creates the executor for a plan using the given connection, context, properties and transaction.
 * The driver has no transactions and no identifier namer; they stay null.
 */
public interface ExecutorFactory {

    RequestHandler create(ParsedStatement plan, ConnectionSettings connection, RequestContext context, Hashtable properties, Object txn, Object namer, Object state, int result) throws DriverException;
}
