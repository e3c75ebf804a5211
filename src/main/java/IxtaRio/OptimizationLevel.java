/*
 * Has DEFAULT as its only constant.
 */
package IxtaRio;

public enum OptimizationLevel
{
	DEFAULT;
}
