/*
 * The kind of a statement; SqlTranslator reports its name through onStatement.
 */
package IxtaRio;

public enum StatementType
{
	SELECT, INSERT, UPDATE, DELETE, EXECUTE, OTHER;
}
