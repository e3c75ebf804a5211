/*
 * Gives the direction of an ORDER BY sort key.
 */
package IxtaRio;

public enum SortDirection
{
	Asc, Desc;
}
