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
  public FromClause(VisitContext eq)throws Exception
  {
    super(eq);

    // The FROM keyword must come first.
    eq.expect("FROM");
    
    TableReferenceParser from;
    
    from = new TableReferenceParser(eq);
    
    // Reads tables until no comma follows, so the clause always has at least one table.
    while (true)
    {
      from.parse();
      
      items.add(from.getTable());
      
      if (eq.peek().is(","))
      {
        eq.next();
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
    FromClause rs = new FromClause();
    
    // No need to deep copy a list of immutable objects.
    rs.items = items;
    rs.attributes = attributes;
    rs.startIndex = startIndex;
    rs.endIndex = endIndex;
        
    return rs;
  }

  @Override
  public String toSql()
  {
    return "FROM " + items;
  }
}
