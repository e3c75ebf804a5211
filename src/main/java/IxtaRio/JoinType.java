package IxtaRio;

/** How a table joins the one before it; COMMA is the "a, b" form. */
public enum JoinType
{
	INNER, LEFT, RIGHT, FULL, CROSS, NATURAL, COMMA;
}
