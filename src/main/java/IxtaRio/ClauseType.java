package IxtaRio;

/**
 * 
 * Possible clause types in SQL statements.
 *
 * 
 */
public enum  ClauseType
{
 /**
  * NONE marks no clause; the other values name the clause being handled.
  */
 NONE, COLUMNS, TABLE, CRITERIA, GROUPBY, WITH, HAVING, ORDERBY, NESTED_QUERY, OFFSET, LIMIT, VALUES;
}
