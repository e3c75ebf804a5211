package IxtaRio;

import java.util.Hashtable;

/**
 * Creates the executor for a plan using the given connection, context, properties and transaction.
 */
public interface ExecutorFactory {

    QueryExecutor create(QueryPlan plan, DriverConnection connection, RequestContext context, Hashtable properties, Transaction txn, IdentifierNamer namer, Object state, int result) throws DriverException;
}
