package IxtaRio;

/**
 * The FROM Clause in a SQL Query: a comma separated list of tables.
 */

final class FromClause extends Clause
{

  /**
   * Constructor for an empty FROM clause. 
   */
  public FromClause()
  {
    super();
  }

  /**
   * Parses a FROM clause from the tokens. 
   */
  public FromClause(VisitContext parser)throws Exception
  {
    super(parser);

    // The FROM keyword must come first.
    parser.expect("FROM");
    
    TableReferenceParser from;
    
    from = new TableReferenceParser(parser);
    
    // Reads tables until no comma follows, so the clause always has at least one table.
    while (true)
    {
      from.parse();
      
      items.add(from.getTable());
      
      if (parser.peek().is(","))
      {
        parser.next();
      }
      else
      {
        break;
      }
    }
  }

  @Override
  public Object clone()
  {
    // The item list is shared with the clone, so changing one clause's list changes both.
    FromClause copy = new FromClause();
    
    // No need to deep copy a list of immutable objects.
    copy.items = items;
    copy.attributes = attributes;
    copy.startIndex = startIndex;
    copy.endIndex = endIndex;
        
    return copy;
  }

  @Override
  public String toSql()
  {
    return "FROM " + items;
  }
}
