package IxtaRio;

import java.sql.Types;

/** MySQL column types: the protocol's type code for a type name, and the type as SHOW COLUMNS writes it for a JDBC type. */
final class MySqlTypes {
    /** The MySQL type code of a type name (a JDBC or MySQL name, with or without its size); VAR_STRING (253) for the rest. */
    public static int typeCode(String typeName) {
        // Everything from the first parenthesis on is dropped, so varchar(255) reads as VARCHAR;
        // null reads as empty and falls to the default.
        String t = typeName == null ? "" : typeName.replaceAll("\\(.*", "").trim().toUpperCase();
        switch (t) {
            case "TINYINT": case "BIT": case "BOOL": case "BOOLEAN": return 1;
            case "SMALLINT": return 2;
            case "INT": case "INTEGER": case "MEDIUMINT": return 3;
            case "FLOAT": case "REAL": return 4;
            case "DOUBLE": return 5;
            case "TIMESTAMP": return 7;
            case "BIGINT": case "LONG": return 8;
            case "DATE": return 10;
            case "TIME": return 11;
            case "DATETIME": return 12;
            case "YEAR": return 13;
            case "DECIMAL": case "NUMERIC": return 246;
            // Every long text and binary type shares one code, 252.
            case "TEXT": case "LONGTEXT": case "MEDIUMTEXT": case "LONGVARCHAR": case "CLOB": case "BLOB": case "LONGBLOB": case "BINARY": case "VARBINARY":
            case "LONGVARBINARY": return 252;
            case "CHAR": return 254;
            default: return 253;
        }
    }

    /** The column type as MySQL names it, such as varchar(255) or int(11); with sizes only when withSize is true. */
    public static String typeName(int jdbcType, int size, int precision, int scale, Boolean withSize) {
        // sized stays null for types that MySQL shows without a size, such as float or date.
        String name, sized = null;
        switch (jdbcType) {
            case Types.BIT: case Types.BOOLEAN: name = "tinyint"; sized = "(1)"; break;
            case Types.TINYINT: name = "tinyint"; sized = "(4)"; break;
            case Types.SMALLINT: name = "smallint"; sized = "(6)"; break;
            case Types.INTEGER: name = "int"; sized = "(11)"; break;
            case Types.BIGINT: name = "bigint"; sized = "(20)"; break;
            case Types.REAL: case Types.FLOAT: name = "float"; break;
            case Types.DOUBLE: name = "double"; break;
            // Worked example: precision 10 and scale 2 give decimal(10,2).
            case Types.DECIMAL: case Types.NUMERIC: name = "decimal"; sized = "(" + precision + "," + scale + ")"; break;
            case Types.DATE: name = "date"; break;
            case Types.TIME: name = "time"; break;
            case Types.TIMESTAMP: name = "datetime"; break;
            case Types.LONGVARCHAR: case Types.CLOB: name = "longtext"; break;
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: name = "longblob"; break;
            case Types.CHAR: name = "char"; sized = "(" + size + ")"; break;
            // Any other type, VARCHAR included, becomes varchar with the given size.
            default: name = "varchar"; sized = "(" + size + ")";
        }
        // A null withSize counts as false, so only the bare name is returned.
        return Boolean.TRUE.equals(withSize) && sized != null ? name + sized : name;
    }
}
