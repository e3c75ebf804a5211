/*
 * Answers JDBC parameter metadata from declared definitions. When a definition says Types.OTHER,
 * the type comes from the value currently bound in the shared context. The other answers are
 * fixed, apart from the mode.
 */
package IxtaRio;

import java.sql.*;
import java.util.List;

/** Describes the parameters of a statement; one of unknown type takes the type of the value bound to it. */
public class ParameterMetaDataBase implements ParameterMetaData {
    private final List<ParameterDefinition> parameters;
    private final ParameterContext context;

    public ParameterMetaDataBase(List<ParameterDefinition> parameters, ParameterContext context) throws SQLException {
        this.parameters = parameters;
        this.context = context;
    }

    private ParameterDefinition parameter(int i) throws SQLException {
        // Indexes are 1-based: 0, a negative index or one past the end of the list throws.
        if (i < 1 || i > parameters.size()) throw new SQLException("The parameter index " + i + " is out of range.");
        return parameters.get(i - 1);
    }

    public int getParameterCount() throws SQLException { return parameters.size(); }
    public int getParameterType(int a) throws SQLException {
        int type = parameter(a).type;
        // A position with no bound value yet counts as null and keeps the declared type.
        Object v = a <= context.values.size() ? context.values.get(a - 1) : null;
        if (type != Types.OTHER || v == null) return type;
        if (v instanceof Boolean) return Types.BOOLEAN;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return Types.INTEGER;
        if (v instanceof Long) return Types.BIGINT;
        // BigDecimal gives DECIMAL; Float, Double and any other Number give DOUBLE.
        if (v instanceof Number) return v instanceof java.math.BigDecimal ? Types.DECIMAL : Types.DOUBLE;
        // Date here is java.sql.Date; a Timestamp or a plain java.util.Date gives TIMESTAMP.
        if (v instanceof java.util.Date) return v instanceof Date ? Types.DATE : v instanceof Time ? Types.TIME : Types.TIMESTAMP;
        // Anything else, a String included, is VARCHAR.
        return v instanceof byte[] ? Types.VARBINARY : Types.VARCHAR;
    }
    /**
     * For example, Types.VARCHAR gives the name VARCHAR.
     */
    public String getParameterTypeName(int a) throws SQLException { return JDBCType.valueOf(getParameterType(a)).getName(); }
    public String getParameterClassName(int a) throws SQLException { return ResultSetMetaDataBase.className(getParameterType(a)); }
    public int getParameterMode(int a) throws SQLException { return parameter(a).mode; }
    /**
     * Each of these checks the index first, then returns a fixed answer.
     */
    public int isNullable(int a) throws SQLException { parameter(a); return parameterNullableUnknown; }
    public int getPrecision(int a) throws SQLException { parameter(a); return 0; }
    public int getScale(int a) throws SQLException { parameter(a); return 0; }
    public boolean isSigned(int a) throws SQLException { return ResultSetMetaDataBase.signed(getParameterType(a)); }
    public <T> T unwrap(Class<T> a) throws SQLException { if (a.isInstance(this)) return a.cast(this); throw new SQLException("Not a wrapper for " + a.getName()); }
    public boolean isWrapperFor(Class<?> a) throws SQLException { return a.isInstance(this); }
}
