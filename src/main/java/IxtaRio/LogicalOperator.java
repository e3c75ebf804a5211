package IxtaRio;

public enum LogicalOperator
{
	And, Or;
}
