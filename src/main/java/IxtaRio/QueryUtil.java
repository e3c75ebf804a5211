/*
 * Static helpers: one copies a constant's text into a column expression, a NULL constant giving
 * null text; another tests an operator's name against a comma-separated list.
 */
package IxtaRio;

import java.util.Arrays;

public class QueryUtil {
    public static ColumnExpression toColumnExpression(ConstantNode value, ColumnExpression column) {
        column.text = value.getType() == ConstantType.NULL ? null : value.getValue();
        return column;
    }

    /** The suffix of a route's key in RestRouteTable. */
    public static String typeSuffix(StatementType type) { return type.name(); }

    public static boolean supportsOperator(String operators, ComparisonOperator op) {
        // A null list matches no operator, and names must equal the split pieces exactly, so
        // "EQUAL, LIKE" misses LIKE because of the space.
        return operators != null && Arrays.asList(operators.split(",")).contains(op.name());
    }
}
