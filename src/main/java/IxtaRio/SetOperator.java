/*
 * Lists the set operators that combine two query results.
 */
package IxtaRio;

public enum SetOperator
{
	UNION, UNION_ALL;
}
