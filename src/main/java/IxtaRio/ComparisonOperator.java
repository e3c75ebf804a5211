/*
 * Lists comparison kinds, from NONE through CUSTOM, as plain enum constants with no fields.
 */
package IxtaRio;

public enum ComparisonOperator {
	NONE,
	EQUAL,
	BIGGER_EQUAL,
	BIGGER,
	SMALLER_EQUAL,
	SMALLER,
	NOT_EQUAL,
	IS_NOT,
	IS,
	FALSE,
	TRUE,
	LIKE,
	IN,
	NOT_IN,
	CONTAINS,
	DISTINCT_FROM,
	NOT_DISTINCT_FROM,
	CUSTOM;
}
