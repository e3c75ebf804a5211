package IxtaRio;

/**
 *   Gives indexed access to an array of elements.
 **/
class ElementArray extends ElementList
{
	private ElementNode[] elements;

	public ElementArray(ElementNode[] elements)
	{
		this.elements = elements;
	}

	/**
	 *    Returns the size of the list.
	 **/
	public int size()
	{
		return this.elements.length;
	}


	/**
	 *   Returns the element at the given index.
	 **/
	public ElementNode getElement(int index)
			throws DriverException
	{
		// Valid indexes are 0 to size minus 1; anything else, negative values included, raises
		// error code 3.
		if ( index > -1 && index < this.size() )
		{
			return this.elements[index];
		}
		else
		{
			throw new DriverException( 3,Messages.format( "The index '{0}' is out of range.", index ) );
		}
	}
}
