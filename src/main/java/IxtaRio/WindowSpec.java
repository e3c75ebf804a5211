package IxtaRio;

/**
 * The window of a function call: OVER ([PARTITION BY ...] [ORDER BY ...] [frame]).
 */
public class WindowSpec extends SqlNode
{
	NodeList<SqlExpression> partitionBy;
	NodeList<OrderByItem> orderBy;
	String frame;

	public NodeList<SqlExpression> getPartitionBy() { return partitionBy; }

	public NodeList<OrderByItem> getOrderBy() { return orderBy; }

	/** The frame (ROWS/RANGE ...) as written, or null. */
	public String getFrame() { return frame; }

	@Override
	public String toSql()
	{
		// Each part brings its own leading space and trim drops the first one, so a window with no
		// parts gives an empty string.
		return ((partitionBy == null ? "" : " PARTITION BY " + partitionBy) + (orderBy == null ? "" : " ORDER BY " + orderBy) + (frame == null ? "" : " " + frame)).trim();
	}
}
