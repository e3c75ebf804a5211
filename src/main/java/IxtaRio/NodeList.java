package IxtaRio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

/**
 * A list of tree nodes; prints as its items separated by commas.
 */
public class NodeList<T> extends ArrayList<T>
{
	public NodeList() { }

	public NodeList(Collection<? extends T> items) { super(items); }

	/**
	 * Null items print as null, and an empty list prints as an empty string.
	 */
	@Override
	public String toString() { return stream().map(String::valueOf).collect(Collectors.joining(", ")); }
}
