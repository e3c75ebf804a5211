package IxtaRio;

import java.util.Vector;

/**
 * Builds an xml object from a series of xpaths.
 */
public class XmlPathBuilder
{
	private boolean includeHeader = true;		// Include header on serialization
	private XmlNode currentNode;				// Current Node
	private Vector nodes;								// XML Nodes List
	private boolean rowMode = false;				// Build XML with elements that have the same element name.

	StringBuilder buffer = new StringBuilder();		// Intermediate buffer to generate toString without allocating a new buffer.

	public XmlPathBuilder()
	{
		nodes = new Vector();								// XML Nodes List
	}

	/**
	 * Same as the three-argument form with value encoding turned on.
	 */
	public void addXPath(String xpath, String value)
			throws DriverException
	{
		addXPath( xpath, value, true );
	}


	/**
	 * Walks one slash-separated path from the root, creating missing elements on the way, and puts
	 * the value on the last element or on its attribute. The walk always starts at the root,
	 * because the current node is cleared at the end.
	 */
	public void addXPath(String xpath, String value, boolean encode)
			throws DriverException
	{
		try
		{
			// split string by slash(/)
			String[] parts = SettingsUtil.split( xpath, false,"/" );

			// Traverse parts and add nodes
			for ( int i=0; i < parts.length; i++ )
			{
				// Empty parts, as from a leading or doubled slash, are skipped, so "/a/b" and
				// "a/b" give the same path.
				String part = parts[i];
				if ( part.equals( "" ) )
					continue;

				// Get element and index and atribute
				String elemName = getElementName( part );
				// With no predicate the index is 0, meaning the first element with that name.
				int elemIndex = 0;

				// get index as integer
				if ( part.indexOf( '[' ) > -1 )
				{
					elemIndex = parsePredicateIndex( part );
				}

				// Get atribute name if it exists
				String attrName = getAttributeName( part );

				// Add element to the XML Tree
				if ( currentNode == null )
				{
					// Search for this element
					int idx = 0;
					// At root level the index counts only same-named top-level nodes, from 0.
					for ( int j=0; j < nodes.size(); j++ )
					{
						XmlNode elem = (XmlNode)nodes.get( j );

						// Process Row Element
						if ( rowMode && elem.getChildren().size() > 0 && elem.getChild( 0 ).getName().equals( "Row" ) )
						{
							currentNode = elem;
							break;
						}

						if ( elem.getName().equals( elemName ) )
						{
							if ( elemIndex == idx )
							{
								// This is the current node
								currentNode = elem;
								break;
							}

							// Increment Index for the next iteration
							idx++;
						}
					}

					// Add necessary nodes according to the index
					while( !rowMode && idx<elemIndex )
					{
						// Empty placeholder siblings fill the gap so the new node lands at the
						// requested position; for "a[2]" with no "a" yet, two empty "a" nodes are
						// added first.
						nodes.add( new XmlNode( elemName, "", "",  null, encode ) );
						idx++;
					}

					// If it's not found -> add it
					if ( currentNode == null )
					{
						currentNode = new XmlNode( elemName, value, attrName,  null, encode );
						nodes.add( currentNode );

					} else
					// This will happen if there was no index param, boundary has been crossed for rowmode
					// or if we crossed our of bounds in the row options code.
					{
						if ( !SettingsUtil.isEmpty( attrName ) )
							currentNode.setAttribute( attrName, value );
						else
							// Row mode
							if ( rowMode )
							{
								if ( elemIndex > 0 )
								{
									XmlNode child = currentNode.getChild( 0 );
									if ( child.getName().equals( "Row" ) )
									{
										// Create a row and add it to the current node
										child = new XmlNode( "Row", value, attrName, null, encode );
										currentNode.addChild( child );
										currentNode = child;
									}
								}
							}
					}
				} else
				// A current node exist, traverse the tree of nodes.
				{
					// Search for this element
					int idx = -1;
					boolean found = false;
					int loc = -1;
					// Stops once the requested occurrence is reached, so loc holds the position of
					// that child.
					for ( int j=0; idx<elemIndex && j < currentNode.getChildren().size(); j++ )
					{
						XmlNode elem = currentNode.getChild( j );
						if ( elem.getName().equals( elemName ) )
						{
							found = true;
							idx++;
							loc = j;
						}
					}

					// Element not found, add required elements
					if ( !found )
					{
						// RowMode Detection
						if ( rowMode && nodes.size() == elemIndex && elemName.equals( "Row" ))
						{
							// Check if repeated columns exists, top of stack and rows match.
							for ( int j=0; j < nodes.size(); j++ )
							{
								XmlNode topRow = (XmlNode)nodes.get( j );
								if ( topRow.getName().equals( currentNode.getName() ) )
								{
									// repeat elements exists, move them to a row element, swap positions.
									XmlNode row = new XmlNode( "Row", topRow.getValue() );
									XmlNode parent = (XmlNode)nodes.get( 0 );
									parent.addChild( row );
									idx++;
								}
							}
							// The top-level list is cut back to its first node, which now holds
							// the moved Row children.
							nodes.setSize( 1 );
						}

						// Add filler rows
						while ( idx < (elemIndex-1) )
						{
							XmlNode child = new XmlNode( elemName, "", "", null, encode );
							currentNode.addChild( child );
							idx++;
						}

						// Add the element, value goes to the attribute when one is given
						XmlNode child = new XmlNode( elemName, SettingsUtil.isEmpty( attrName ) ? value : "", null, null, encode );
						child.setAttribute( attrName, SettingsUtil.isEmpty( attrName ) ? "" : value );
						currentNode.addChild( child );
						currentNode = child;

					} else if ( idx == elemIndex )
					{
						// If last element, add value to that element.
						if ( i == (parts.length - 1) )
						{
							currentNode = currentNode.getChild( loc );

							if ( !SettingsUtil.isEmpty( attrName ) )
								currentNode.setAttribute( attrName, value );
							else
								currentNode.setValue( value );

							// Set encode flag
							currentNode.setEncode( encode );

						} else
						{
							// element found, go deeper.
							currentNode = currentNode.getChild( loc );
						}

					} else 
						if ( idx < elemIndex )
					{
						// Add row elements to end of list (row mode)
						if ( rowMode && elemName.equals( "Row" ) )
						{
							XmlNode child = new XmlNode( elemName, value, attrName, null, encode );
							currentNode.addChild( child );
							
							// For the last entry, do not set the current node.
							if (i != (parts.length-1))
								currentNode = child;

						} else
						// If the elements are hierarchical, add the repeated elements to the current
						// element.
						if ( rowMode && elemIndex > 0 && currentNode.getChild( 0 ).getChildren().size() > 0 && currentNode.getChild( 0 ).getChild( 0 ).getName().equals( "Row" ) )
						{
							// Add row
							currentNode = currentNode.getChild( loc );

							XmlNode child = new XmlNode( "Row", value, attrName, null, encode );
							currentNode.addChild( child );
							currentNode = child;

						} else
						{
							// Add repeated nodes
							while ( idx < (elemIndex-1) )
							{
								XmlNode child = new XmlNode( elemName, "", "", null, encode );
								currentNode.addChild( child );
								idx++;
							}

							// Add row to existing current node
							XmlNode child = new XmlNode( elemName, value, attrName, null, encode );
							currentNode.addChild( child );
							currentNode = child;
						}

					} else
					{	
						if(idx >= elemIndex)
							throw DriverErrors.create(
									327685, ErrorCategory.DATA_SOURCE, "XPath index is "
											+"invalid." +"  You have skipped a repeated element." ); 
					}
				}
			}

			// Cleared so the next path starts again at the root.
			currentNode = null;
		}
		catch (DriverException ex)
		{
			// Errors are rewrapped with the same code and the inner message kept; the next path starts at the root.
			currentNode = null;
			throw DriverErrors.create(
				
					327685, ErrorCategory.DATA_SOURCE, "Error adding XPath: " + ex.getMessage() );
		}
	}



	/**
	 * Destroys every top-level node before dropping the list, and resets the walk state and the
	 * output buffer.
	 */
	public void clear()
			throws DriverException
	{
		// Destroy nodes
		for ( int i=0; i < nodes.size(); i++ )
		{
			((XmlNode)nodes.get( i )).destroy();
		}
		nodes.clear();
		currentNode = null;
		buffer.setLength( 0 );
	}


	/**
	 * Get attribute name if it exists
	 */
	private String getAttributeName(String elem)
	{
		// Everything after the first '@' is the attribute name; "a@id" gives "id". No '@' gives
		// "".
		int idx = elem.indexOf( '@' );
		if ( idx == -1 )
			return "";

		return elem.substring( (idx + 1) );
	}


	/**
	 * get predicate details from this element
	 * TODO: We're assuming XPath is simple like Element[1]/ElementOne[1]/ElementTwo[1]
	 *       Complex XPaths will be broken and will not parse correctly.
	 */
	private int parsePredicateIndex(String elem)
			throws DriverException
	{
		// Only a plain integer is accepted between the brackets; "item[3]" gives 3, "item[last()]"
		// raises an error. A missing bracket pair gives 0.
		int index = 0;
		int ldx = elem.indexOf( '[' );
		int rdx = elem.indexOf( ']' );
		String expr = "0";

		if ( ldx >= 0 && rdx >= 0 )
			expr = elem.substring( ldx+1, rdx );

		try
		{
			index = Integer.parseInt( expr );

		} catch (Exception iex)
		{
			throw DriverErrors.create( 327685, ErrorCategory.DATA_SOURCE, "Illegal XPath, predicate only supports indicies. XPath=" + elem );
		}

		return index;
	}


	/**
	 * Get element name from this partial XPath
	 */
	private String getElementName(String elem)
	{
		// get start and end positions
		int idx = elem.indexOf( '[' );
		// The bracket is checked first, so in "a[1]@id" the name is "a".
		if ( idx >= 0 )
			return elem.substring( 0, idx );

		// attribute
		idx = elem.indexOf( '@' );    		
		if ( idx >= 0 )
		{
			idx = elem.indexOf( '@' );
			return elem.substring( 0, idx );
		}

		// return element
		return elem;
	}



	/**
	 * Include or omit header information on serialization
	 */
	public void setIncludeHeader( boolean flag )
	{
		includeHeader = flag;
	}


	/**
	 * used to build XML Parameters for RowOptions
	 * Repeating elements at the same level are included in a single Row element.
	 */
	public void setRowMode( boolean flag )
	{
		rowMode = flag;
	}


	/**
	 * Returns the string representation of the XML document.
	 */
	@Override
	public String toString()
	{
		// The shared buffer is reset on each call, so the returned string is a copy and later
		// calls do not change it.
		buffer.setLength( 0 );
		if ( includeHeader )
			buffer.append( "<?xml version=\"1.0\" encoding=\"utf-8\"?>" );

		// Serialize nodes
		for ( int i=0; i < nodes.size(); i++ )
		{
			((XmlNode)nodes.get( i )).serialize("", buffer );
		}

		return buffer.toString();
	}
}
