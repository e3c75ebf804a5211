/*
 * Nodes form a tree through addChild, and each child gets its parent's counts table, so one set of
 * per-key counts serves the whole tree. States, entries and last belong to a single node. addEntry
 * chains entries through next and previous links and keeps only the first entry of each chain in
 * entries. A key's state is 0 when first seen, 1 once another entry follows it, and 2 once it
 * counts as repeated. updateLast and removeLast act on last and on every entry before it.
 */
package IxtaRio;

/**
 * Tree node that counts repeated entry names and links consecutive entries
 * with the same parent so that repeated entries can be converted in place.
 */
public class DecisionNode {
	private String name = "";
	private DecisionNode parent = null;
	private java.util.Vector<DecisionNode> children = null;
	private java.util.Hashtable<String,Integer> counts = new java.util.Hashtable<String,Integer>();
	private java.util.Hashtable<String,Integer> states = new java.util.Hashtable<String,Integer>();
	private java.util.Vector<NodeEntry> entries = null;
	private NodeEntry link = null;
	private NodeEntry last = null;
	private boolean ignoreCase = true;

	public DecisionNode(boolean ignoreCase)
	{
		this(ignoreCase, null);
	}

	private DecisionNode(boolean ignoreCase, java.util.Hashtable<String,Integer> counts)
	{
		this.ignoreCase = ignoreCase;
		if(counts != null)
			this.counts = counts;
	}

	public DecisionNode getParent()
	{
		return parent;
	}

	public void setParent(DecisionNode node)
	{
		parent = node;
	}

	public boolean hasChildren()
	{
		return children != null;
	}

	public DecisionNode addChild(String key, String value)
	{
		DecisionNode child = new DecisionNode(ignoreCase, counts);
		child.link = new NodeEntry(key,value);
		child.setName(key);
		child.setParent(this);

		if(children == null)
			children = new java.util.Vector<DecisionNode>();

		children.add(child);

		return child;
	}

	public java.util.Vector<DecisionNode> getChildren()
	{
		return children;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public java.util.Hashtable<String,Integer> getCounts()
	{
		return counts;
	}

	public int getEntryCount()
	{
		return entries == null ? 0 : entries.size();
	}

	public NodeEntry getLink()
	{
		return link;
	}

	public java.util.Vector<NodeEntry> getEntries()
	{
		return entries;
	}

	public NodeEntry getEntry(int i) throws DriverException
	{
		return entries.get(i);
	}

	public void addEntry(String key, String val) throws DriverException
	{
		// Example: a first addEntry("a") records state 0. A second "a", while the state is still
		// 0, moves it to 2 only if updateMatching finds an entry named a here, searching children
		// too; the parent's entries are then updated as well. A key in state 1 becomes 2 when last
		// is null or last.matches it.
		int count = -1;

		// get the state and count for this entry
		if(counts.containsKey(key)){
			count = counts.get(key).intValue();
		}else{
			count = 0;
			counts.put(key, Integer.valueOf(0));
		}

		// get this entry's state
		if(states.containsKey(key) && count <= states.get(key).intValue()){
			// repeat the last established state
			if(states.get(key).intValue() == 0){
				if(updateMatching(entries, key)){
					if(parent != null){
						updateMatching(parent.getEntries(), key);
					}
					count = 2;
					counts.put(key, Integer.valueOf(2));
					states.put(key, Integer.valueOf(2));
				}
			}else if(last == null || last.matches(key)){
				count = 2;
				counts.put(key, Integer.valueOf(2));
				states.put(key, Integer.valueOf(2));
			}
		}else{
			states.put(key, Integer.valueOf(count));
		}

		// update the PREVIOUS state of the corresponding one-to-many entry
		if(last != null && states.containsKey(last.getName())){
			// A state-0 key is raised to 1 once an entry follows it. A later entry with the same
			// key then goes through the last.matches branch instead of updateMatching.
			int prevState = states.get(last.getName()).intValue();
			if (prevState == 0)
			{
				counts.put(last.getName(), Integer.valueOf(1));
				states.put(last.getName(), Integer.valueOf(1));
			}
		}

		NodeEntry next = new NodeEntry(key,val);

		if(count == 2){
			next.setName(key, ignoreCase);
			next.addValue(val);
		}

		// make 'next' the 'last' and link it to the previous 'last'
		if(last == null){
			if(entries == null)
				entries = new java.util.Vector<NodeEntry>();

			entries.add(next);
			last = next;
		}
		else
		{
			last.setNext(next);
			next.setPrevious(last);

			if(!last.isRepeated()){
				last.setName(last.getName(), ignoreCase);
				last.addValue(last.getValue());

				if(last.hasAttributes()){
					// Names and values are snapshotted, cleared and re-added after setName.
					// keys[i] is paired with vals[i], so both lists must come back in the same
					// order.
					String[] keys = last.getAttributeNames().toArray(new String[0]).clone();
					String[] vals = last.getAttributeValues().toArray(new String[0]).clone();
					last.clearAttributes();
					for(int i=0;i<keys.length;i++){
						last.addAttribute(keys[i], vals[i]);
					}
				}
			}

			last.addValue(val);

			// propagate the value to all earlier linked entries
			java.util.Vector<NodeEntry> lastLinks = new java.util.Vector<NodeEntry>();
			NodeEntry lastSibling = last;
			// The walk starts at last's predecessor because last already got val just above. As a
			// result, every older entry in the chain holds all the values.
			while((lastSibling = lastSibling.getPrevious()) != null){
				lastLinks.add(lastSibling);
			}
			for(int i=0;i<lastLinks.size();i++){
				lastLinks.get(i).addValue(val);
			}

			last = next;
		}
	}

	public void updateLast(String key, String val) throws DriverException
	{
		// Before any entry exists, the attribute goes to the link entry made by addChild. On a
		// root node link is null, so the attribute is dropped.
		if(last == null){
			if(link != null)
				link.addAttribute(key, val);

			return;
		}

		last.addAttribute(key, val);
		NodeEntry lastSibling = last;
		while((lastSibling = lastSibling.getPrevious()) != null){
			lastSibling.addAttribute(key, val);
		}
	}

	public void removeLast(String type, String name) throws DriverException
	{
		if(last == null)
			return;

		// Text is set on last and on every predecessor, but finish runs only on the predecessors.
		// last then steps back one entry. If it had no predecessor it becomes null, and the next
		// addEntry starts a new chain in entries.
		last.setText(name);
		NodeEntry entry = last;
		while((entry = entry.getPrevious()) != null){
			entry.setText(name);
			entry.finish();
		}
		last = last.getPrevious();
	}

	public void reset() throws DriverException
	{
		// counts is left intact because it is shared with the rest of the tree; name and link also
		// stay.
		parent = null;
		states.clear();
		last = null;
		if(children != null){
			for(DecisionNode child : children)
				child.reset();
			children.clear();
			children = null;
		}
		if(entries != null){
			for(NodeEntry entry : entries)
				entry.release();
			entries.clear();
			entries = null;
		}
	}

	public void resetAll() throws DriverException
	{
		reset();
		counts.clear();
	}

	private boolean updateMatching(java.util.Vector<NodeEntry> entries, String key) throws DriverException
	{
		if (entries == null)
			return false;

		// Searches newest first; a key that only starts with an entry's name descends into that
		// entry's children, and the search goes on with older entries when nothing matched there.
		for (int i = entries.size() - 1; i >= 0; i--)
		{
			NodeEntry entry = entries.get(i);
			if (entry.getName().equals(key))
			{
				// The text is saved first and restored after setName and addValue, so the
				// conversion keeps it.
				String value = entry.getText();
				entry.setName(key, ignoreCase);
				entry.addValue(entry.getValue());
				entry.setText(value);

				if(entry.hasAttributes()){
					String[] keys = entry.getAttributeNames().toArray(new String[0]).clone();
					String[] vals = entry.getAttributeValues().toArray(new String[0]).clone();
					entry.clearAttributes();
					for(int c=0; c<keys.length; c++){
						entry.addAttribute(keys[c], vals[c]);
					}
				}

				entry.finish();

				return true;
			}
			else if (key.startsWith(entry.getName()) && updateMatching(entry.getChildren(), key))
			{
				return true;
			}
		}

		return false;
	}
}
