/*
 * Builds the column descriptor arrays (FieldDescriptor) for many listings: character sets,
 * collations, statistics, routines, tables, variables, diagnostics, plugins, engines and a few
 * single columns. The fixed listings are static arrays that every caller shares. The factory
 * methods return new arrays on each call. They build them from caller values, from a
 * ResultMetadata's columns, or from a PropertyBag of named column settings. fromResultMetadata and
 * fromParams derive the size, type code and flag bits from the source column, and they scale sizes
 * by bytes per character for some type codes.
 */
package IxtaRio;

class ColumnDefinitions {
	/**
	 * Shared static array: every caller gets the same array and descriptor objects, so replacing
	 * or changing an entry alters what all later callers see. Slots six to ten of each constructor
	 * call hold charset, size, type code, flags and digits, the order fromResultMetadata fills.
	 */
	public static FieldDescriptor[] charsetColumns = new FieldDescriptor[] {  new FieldDescriptor("CHARSET", "CHARACTER_SETS", "CHARACTER_SETS", "Charset", "CHARACTER_SET_NAME", 83, 96, 253, 1, 0), new FieldDescriptor("DESCRIPTION", "CHARACTER_SETS", "CHARACTER_SETS", "Description", "DESCRIPTION", 83, 180, 253, 1, 0) , new FieldDescriptor("DEFAULT_COLLATION", "CHARACTER_SETS", "CHARACTER_SETS", "Default collation", "DEFAULT_COLLATE_NAME", 83, 96, 253, 1, 0), new FieldDescriptor("MAXLEN", "CHARACTER_SETS", "CHARACTER_SETS", "Maxlen", "MAXLEN", 63, 3, 8, 1, 0) };
	public static FieldDescriptor[] collationColumns = new FieldDescriptor[] { new FieldDescriptor("COLLATION", "COLLATIONS", "COLLATIONS", "Collation", "COLLATION_NAME", 83, 96, 253, 1, 0), new FieldDescriptor("CHARSET", "COLLATIONS", "COLLATIONS", "Charset", "CHARACTER_SET_NAME", 83, 96, 253, 1, 0), new FieldDescriptor("ID", "COLLATIONS", "COLLATIONS", "Id", "ID", 63, 11, 8, 1, 0), new FieldDescriptor("DEFAULT", "COLLATIONS", "COLLATIONS", "Default", "IS_DEFAULT", 83, 9, 253, 1, 0), new FieldDescriptor("COMPILED", "COLLATIONS", "COLLATIONS", "Compiled", "IS_COMPILED", 83, 9, 253, 1, 0), new FieldDescriptor("SORTLEN", "COLLATIONS", "COLLATIONS", "Sortlen", "SORTLEN", 63, 3, 8, 1, 0) };
	/**
	 * Both entries leave the table and column-name slots empty, use 33 in the charset slot and
	 * carry 31 in the tenth slot, as the diagnostics LEVEL and MESSAGE entries and stringColumn
	 * do.
	 */
	public static FieldDescriptor[] tableColumns = new FieldDescriptor[] { new FieldDescriptor("TABLE", "", "", "Table", "", 33, 192, 253, 1, 31), new FieldDescriptor("CREATE TABLE", "", "", "Create Table", "", 33, 3072, 253, 1, 31) };
	/**
	 * Thirteen columns. COLLATION, CARDINALITY, SUB_PART, PACKED and COMMENT carry 0 in the flags
	 * slot, and the other eight carry 1, the bit fromResultMetadata sets for non-nullable columns.
	 */
	public static FieldDescriptor[] statisticsColumns = new FieldDescriptor[] { new FieldDescriptor("TABLE", "STATISTICS", "STATISTICS", "Table", "TABLE_NAME", 33, 192, 253, 1, 0), new FieldDescriptor("NON_UNIQUE", "STATISTICS", "STATISTICS", "Non_unique", "NON_UNIQUE", 63, 1, 8, 1, 0), new FieldDescriptor("KEY_NAME", "STATISTICS", "STATISTICS", "Key_name", "INDEX_NAME", 33, 192, 253, 1, 0), new FieldDescriptor("SEQ_IN_INDEX", "STATISTICS", "STATISTICS", "Seq_in_index", "SEQ_IN_INDEX", 33, 2, 8, 1, 0), new FieldDescriptor("COLUMN_NAME", "STATISTICS", "STATISTICS", "Column_name", "COLUMN_NAME", 33, 192, 253, 1, 0), new FieldDescriptor("COLLATION", "STATISTICS", "STATISTICS", "Collation", "COLLATION", 33, 3, 253, 0, 0), new FieldDescriptor("CARDINALITY", "STATISTICS", "STATISTICS", "Cardinality", "CARDINALITY", 63, 21, 8, 0, 0), new FieldDescriptor("SUB_PART", "STATISTICS", "STATISTICS", "Sub_part", "SUB_PART", 63, 3, 8, 0, 0), new FieldDescriptor("PACKED", "STATISTICS", "STATISTICS", "Packed", "PACKED", 33, 30, 253, 0, 0), new FieldDescriptor("NULL", "STATISTICS", "STATISTICS", "Null", "NULLABLE", 33, 9, 253, 1, 0), new FieldDescriptor("INDEX_TYPE", "STATISTICS", "STATISTICS", "Index_type", "INDEX_TYPE", 33, 48, 253, 1, 0), new FieldDescriptor("COMMENT", "STATISTICS", "STATISTICS", "Comment", "COMMENT", 33, 48, 253, 0, 0), new FieldDescriptor("INDEX_COMMENT", "STATISTICS", "STATISTICS", "Index_comment", "INDEX_COMMENT", 33, 3072, 253, 1, 0) };
	public static FieldDescriptor[] routinesColumns = new FieldDescriptor[] { new FieldDescriptor("DB", "ROUTINES", "ROUTINES", "Db", "ROUTINE_SCHEMA", 83, 192, 253, 1, 0), new FieldDescriptor("NAME", "ROUTINES", "ROUTINES", "Name", "ROUTINE_NAME", 83, 192, 253, 1, 0), new FieldDescriptor("TYPE", "ROUTINES", "ROUTINES", "Type", "ROUTINE_TYPE", 83, 27, 253, 1, 0), new FieldDescriptor("DEFINER", "ROUTINES", "ROUTINES", "Definer", "DEFINER", 83, 231, 253, 1, 0), new FieldDescriptor("MODIFIED", "ROUTINES", "ROUTINES", "Modified", "LAST_ALTERED", 63, 19, 12, 1, 0), new FieldDescriptor("CREATED", "ROUTINES", "ROUTINES", "Created", "CREATED", 63, 19, 12, 1, 0), new FieldDescriptor("SECURITY_TYPE", "ROUTINES", "ROUTINES", "Security_type", "SECURITY_TYPE", 83, 21, 253, 1, 0), new FieldDescriptor("COMMENT", "ROUTINES", "ROUTINES", "Comment", "ROUTINE_COMMENT", 83, 589815, 253, 1, 0), new FieldDescriptor("CHARACTER_SET_CLIENT", "ROUTINES", "ROUTINES", "character_set_client", "CHARACTER_SET_CLIENT", 83, 96, 253, 1, 0), new FieldDescriptor("COLLATION_CONNECTION", "ROUTINES", "ROUTINES", "collation_connection", "COLLATION_CONNECTION", 83, 96, 253, 1, 0), new FieldDescriptor("DATABASE_COLLATION", "ROUTINES", "ROUTINES", "Database Collation", "DATABASE_COLLATION", 83, 96, 253, 1, 0) };
	/**
	 * Same entries in the same order as routinesColumns, but built as a separate array with its
	 * own descriptor objects, so changing one does not touch the other.
	 */
	public static FieldDescriptor[] routinesColumnsAlt = new FieldDescriptor[] { new FieldDescriptor("DB", "ROUTINES", "ROUTINES", "Db", "ROUTINE_SCHEMA", 83, 192, 253, 1, 0), new FieldDescriptor("NAME", "ROUTINES", "ROUTINES", "Name", "ROUTINE_NAME", 83, 192, 253, 1, 0), new FieldDescriptor("TYPE", "ROUTINES", "ROUTINES", "Type", "ROUTINE_TYPE", 83, 27, 253, 1, 0), new FieldDescriptor("DEFINER", "ROUTINES", "ROUTINES", "Definer", "DEFINER", 83, 231, 253, 1, 0), new FieldDescriptor("MODIFIED", "ROUTINES", "ROUTINES", "Modified", "LAST_ALTERED", 63, 19, 12, 1, 0), new FieldDescriptor("CREATED", "ROUTINES", "ROUTINES", "Created", "CREATED", 63, 19, 12, 1, 0), new FieldDescriptor("SECURITY_TYPE", "ROUTINES", "ROUTINES", "Security_type", "SECURITY_TYPE", 83, 21, 253, 1, 0), new FieldDescriptor("COMMENT", "ROUTINES", "ROUTINES", "Comment", "ROUTINE_COMMENT", 83, 589815, 253, 1, 0), new FieldDescriptor("CHARACTER_SET_CLIENT", "ROUTINES", "ROUTINES", "character_set_client", "CHARACTER_SET_CLIENT", 83, 96, 253, 1, 0), new FieldDescriptor("COLLATION_CONNECTION", "ROUTINES", "ROUTINES", "collation_connection", "COLLATION_CONNECTION", 83, 96, 253, 1, 0), new FieldDescriptor("DATABASE_COLLATION", "ROUTINES", "ROUTINES", "Database Collation", "DATABASE_COLLATION", 83, 96, 253, 1, 0) };
	/**
	 * Eighteen columns, and only NAME and COMMENT carry flags 1. The other sixteen carry 0.
	 */
	public static FieldDescriptor[] tablesColumns = new FieldDescriptor[] { new FieldDescriptor("NAME", "TABLES", "TABLES", "Name", "TABLE_NAME", 83, 192, 253, 1, 0), new FieldDescriptor("ENGINE", "TABLES", "TABLES", "Engine", "ENGINE", 83, 192, 253, 0, 0), new FieldDescriptor("VERSION", "TABLES", "TABLES", "Version", "VERSION", 63, 21, 8, 0, 0), new FieldDescriptor("ROW_FORMAT", "TABLES", "TABLES", "Row_format", "ROW_FORMAT", 83, 30, 253, 0, 0), new FieldDescriptor("ROWS", "TABLES", "TABLES", "Rows", "TABLE_ROWS", 63, 21, 8, 0, 0), new FieldDescriptor("AVG_ROW_LENGTH", "TABLES", "TABLES", "Avg_row_length", "AVG_ROW_LENGTH", 63, 21, 8, 0, 0), new FieldDescriptor("DATA_LENGTH", "TABLES", "TABLES", "Data_length", "DATA_LENGTH", 63, 21, 8, 0, 0), new FieldDescriptor("MAX_DATA_LENGTH", "TABLES", "TABLES", "Max_data_length", "MAX_DATA_LENGTH", 63, 21, 8, 0, 0), new FieldDescriptor("INDEX_LENGTH", "TABLES", "TABLES", "Index_length", "INDEX_LENGTH", 63, 21, 8, 0, 0), new FieldDescriptor("DATA_FREE", "TABLES", "TABLES", "Data_free", "DATA_FREE", 63, 21, 8, 0, 0), new FieldDescriptor("AUTO_INCREMENT", "TABLES", "TABLES", "Auto_increment", "AUTO_INCREMENT", 63, 21, 8, 0, 0), new FieldDescriptor("CREATE_TIME", "TABLES", "TABLES", "Create_time", "CREATE_TIME", 63, 19, 12, 0, 0), new FieldDescriptor("UPDATE_TIME", "TABLES", "TABLES", "Update_time", "UPDATE_TIME", 63, 19, 12, 0, 0), new FieldDescriptor("CHECK_TIME", "TABLES", "TABLES", "Check_time", "CHECK_TIME", 63, 19, 12, 0, 0), new FieldDescriptor("COLLATION", "TABLES", "TABLES", "Collation", "TABLE_COLLATION", 83, 96, 253, 0, 0), new FieldDescriptor("CHECKSUM", "TABLES", "TABLES", "Checksum", "CHECKSUM", 63, 21, 8, 0, 0), new FieldDescriptor("CREATE_OPTIONS", "TABLES", "TABLES", "Create_options", "CREATE_OPTIONS", 83, 765, 253, 0, 0), new FieldDescriptor("COMMENT", "TABLES", "TABLES", "Comment", "TABLE_COMMENT", 83, 6144, 253, 1, 0) };
	public static FieldDescriptor[] variablesColumns = new FieldDescriptor[] { new FieldDescriptor("VARIABLE_NAME", "VARIABLES", "VARIABLES", "Variable_name", "VARIABLE_NAME", 83, 192, 253, 1, 0), new FieldDescriptor("VALUE", "VARIABLES", "VARIABLES", "Value", "VARIABLE_VALUE", 83, 3072, 253, 0, 0) };
	/**
	 * CODE is the one entry here with charset 63, type code 3 and flags 161. LEVEL and MESSAGE
	 * share charset 33 and tenth slot 31.
	 */
	public static FieldDescriptor[] diagnosticsColumns = new FieldDescriptor[] { new FieldDescriptor("LEVEL", "", "", "Level", "", 33, 21, 253, 1, 31), new FieldDescriptor("CODE", "", "", "Code", "", 63, 4, 3, 161, 0), new FieldDescriptor("MESSAGE", "", "", "Message", "", 33, 1536, 253, 1, 31) };
	/**
	 * Matches variablesColumns entry for entry, except that the two table slots read SESSION
	 * instead of VARIABLES.
	 */
	public static FieldDescriptor[] sessionColumns = new FieldDescriptor[] { new FieldDescriptor("VARIABLE_NAME", "SESSION", "SESSION", "Variable_name", "VARIABLE_NAME", 83, 192, 253, 1, 0), new FieldDescriptor("VALUE", "SESSION", "SESSION", "Value", "VARIABLE_VALUE", 83, 3072, 253, 0, 0) };
	public static FieldDescriptor[] pluginsColumns = new FieldDescriptor[] { new FieldDescriptor("PLUGIN_NAME", "PLUGINS", "PLUGINS", "Name", "PLUGIN_NAME", 83, 192, 253, 1, 0), new FieldDescriptor("PLUGIN_STATUS", "PLUGINS", "PLUGINS", "Status", "PLUGIN_STATUS", 83, 192, 253, 1, 0), new FieldDescriptor("PLUGIN_TYPE", "PLUGINS", "PLUGINS", "Type", "PLUGIN_TYPE", 83, 192, 253, 1, 0), new FieldDescriptor("PLUGIN_LIBRARY", "PLUGINS", "PLUGINS", "Library", "PLUGIN_LIBRARY", 83, 192, 253, 1, 0), new FieldDescriptor("PLUGIN_LICENSE", "PLUGINS", "PLUGINS", "License", "PLUGIN_LICENSE", 83, 192, 253, 1, 0) };
	/**
	 * All six entries share charset 83, size 192, type 253 and flags 1. Each keeps the same
	 * mixed-case name in its three name slots.
	 */
	public static FieldDescriptor[] enginesColumns = new FieldDescriptor[] { new FieldDescriptor("Engine", "ENGINES", "ENGINES", "Engine", "Engine", 83, 192, 253, 1, 0), new FieldDescriptor("Support", "ENGINES", "ENGINES", "Support", "Support", 83, 192, 253, 1, 0), new FieldDescriptor("Comment", "ENGINES", "ENGINES", "Comment", "Comment", 83, 192, 253, 1, 0), new FieldDescriptor("Transactions", "ENGINES", "ENGINES", "Transactions", "Transactions", 83, 192, 253, 1, 0), new FieldDescriptor("XA", "ENGINES", "ENGINES", "XA", "XA", 83, 192, 253, 1, 0), new FieldDescriptor("Savepoints", "ENGINES", "ENGINES", "Savepoints", "Savepoints", 83, 192, 253, 1, 0) };
	/**
	 * The name from SessionConstants fills both the first and the fourth slot. The table slots are
	 * empty and the flags are 0.
	 */
	public static FieldDescriptor[] connectionIdColumn = new FieldDescriptor[] {new FieldDescriptor(SessionConstants.connectionIdName, "", "", SessionConstants.connectionIdName, "", 63, 21, 8, 0, 0) };
	/**
	 * The first slot is empty and "help" appears only in the fourth slot. The type code is 253
	 * with charset 63.
	 */
	public static FieldDescriptor[] helpColumns = new FieldDescriptor[] { new FieldDescriptor("", "", "", "help", "", 63, 10, 253, 0, 0) };
	/**
	 * Builds new descriptors on each call, so callers may change the result freely. With
	 * includeCollation true it returns nine columns, with COLLATION placed third and PRIVILEGES
	 * and COMMENT at the end. With false it returns six, and the three unused descriptors are
	 * discarded.
	 */
	public static FieldDescriptor[] fieldColumns(boolean includeCollation) {
		FieldDescriptor FIELD = new FieldDescriptor("FIELD", "COLUMNS", "COLUMNS", "Field", "COLUMN_NAME", 83, 192, 253, 1, 0);
		FieldDescriptor TYPE = new FieldDescriptor("TYPE", "COLUMNS", "COLUMNS", "Type", "COLUMN_TYPE", 83, 589815, 253, 1, 0);
		FieldDescriptor NULL = new FieldDescriptor("NULL", "COLUMNS", "COLUMNS", "Null", "IS_NULLABLE", 83, 9, 253, 1, 0);
		FieldDescriptor KEY = new FieldDescriptor("KEY", "COLUMNS", "COLUMNS", "Key", "COLUMN_KEY", 83, 9, 253, 1, 0);
		// DEFAULT and COLLATION are the only entries in this method with 0 in the flags slot. The
		// rest carry 1.
		FieldDescriptor DEFAULT = new FieldDescriptor("DEFAULT", "COLUMNS", "COLUMNS", "Default", "COLUMN_DEFAULT", 83, 589815, 253, 0, 0);
		FieldDescriptor EXTRA = new FieldDescriptor("EXTRA", "COLUMNS", "COLUMNS", "Extra", "EXTRA", 83, 81, 253, 1, 0);
		FieldDescriptor COLLATION = new FieldDescriptor("COLLATION", "COLUMNS", "COLUMNS", "Collation", "COLLATION_NAME", 83, 96, 253, 0, 0);
		FieldDescriptor PRIVILEGES = new FieldDescriptor("PRIVILEGES", "COLUMNS", "COLUMNS", "Privileges", "PRIVILEGES", 83, 240, 253, 1, 0);
		FieldDescriptor COMMENT = new FieldDescriptor("COMMENT", "COLUMNS", "COLUMNS", "Comment", "COLUMN_COMMENT", 83, 3072, 253, 1, 0);
		if(includeCollation)
			return new FieldDescriptor[] {FIELD, TYPE, COLLATION, NULL, KEY, DEFAULT, EXTRA, PRIVILEGES, COMMENT};
		else
			return new FieldDescriptor[] {FIELD, TYPE, NULL, KEY, DEFAULT, EXTRA};
	}
	/**
	 * Returns one descriptor. Its name, original name, column name and charset all come from the
	 * caller, while size 192, type 253 and flags 1 are fixed.
	 */
	public static FieldDescriptor[] schemataColumn(String name, String orgName, String columnName, int charset) {
		return new FieldDescriptor[] { new FieldDescriptor(name, "SCHEMATA", "SCHEMATA", orgName, columnName, charset, 192, 253, 1, 0) };
	}
	/**
	 * The name column takes the caller's three names with charset 83. When isView is true, a
	 * TABLE_TYPE column is appended, giving two entries.
	 */
	public static FieldDescriptor[] tableNamesColumns(boolean isView, String name, String orgName, String columnName) {
		FieldDescriptor TABLE_NAME = new FieldDescriptor(name, "TABLE_NAMES", "TABLE_NAMES", orgName, columnName, 83, 192, 253, 1, 0);
		if(isView)
			return new FieldDescriptor[] { TABLE_NAME, new FieldDescriptor("TABLE_TYPE", "TABLE_NAMES", "TABLE_NAMES", "TABLE_TYPE", "TABLE_TYPE", 83, 192, 253, 1, 0) };
		else
			return new FieldDescriptor[] { TABLE_NAME };
	}
	/**
	 * Overload that fixes the charset at 83. The name goes into both the first and the fourth
	 * slot.
	 */
	public static FieldDescriptor[] stringColumn(String name) { return stringColumn(name, 83); }
	/**
	 * charset goes into the sixth constructor slot, the one fromResultMetadata fills with the
	 * charset id.
	 */
	public static FieldDescriptor[] stringColumn(String name, int charset) { return new FieldDescriptor[] { new FieldDescriptor(name, "", "", name, "", charset, 28, 253, 0, 31) }; }
	/**
	 * Returns a one-column array named after the variable. Only the SQL_MODE name gets its own
	 * fixed descriptor.
	 */
	public static FieldDescriptor[] variableColumns(String variable, int charset) {
		// The match ignores case, so "sql_mode" also takes this path. That path ignores charset and
		// reports "@@SQL_MODE" as the original name. A null variable throws NullPointerException
		// here.
		if(variable.equalsIgnoreCase("SQL_MODE"))
			return new FieldDescriptor[] { new FieldDescriptor("SQL_MODE", "", "", "@@SQL_MODE", "", 33, 186, 253, 0, 31) };
		// Any other name becomes an ordinary stringColumn with the caller's charset.
		return stringColumn(variable, charset);
	}
	/**
	 * Returns one descriptor per column of resultMetadata, in the same order. A metadata with an
	 * empty column list gives an empty array through the loop.
	 */
	public static FieldDescriptor[] fromResultMetadata(ResultMetadata resultMetadata, int charset) throws DriverException {
		ColumnMetadata[] columns = null;
		// Any exception from getColumns is handed to Errors.wrap, and whatever that returns is
		// thrown.
		try{ columns = resultMetadata.getColumns(); } catch(Exception e) { throw Errors.wrap(e); }
		// A null column list yields an empty array rather than null.
		if(columns == null)
			return new FieldDescriptor[0];
		int numcols = columns.length;
		FieldDescriptor[] result = new FieldDescriptor[numcols];
		for(int i = 0; i < numcols; i++) {
			String name = columns[i].getName();
			// The checks below compare against the numeric code MySqlTypes gives for the column's
			// type name.
			int type = MySqlTypes.typeCode(columns[i].getTypeName());
			String tableName = columns[i].getTableName();
			int size = columns[i].getSize();
			// type 253 lengths are scaled by the charset's bytes per character
			if(type == 253) {
				// An unknown id gives null, and the reported size is then kept. Example: size 64
				// with 3 bytes per character becomes 192.
				CharsetInfo enc = CharsetInfo.forId(charset);
				if(enc != null)
					size *= enc.maxBytesPerChar();
			}
			// Digits pass into the tenth slot unchanged.
			int digits = columns[i].getDigits();
			boolean isNullable = columns[i].isNullable();
			boolean isKey = columns[i].isKey();
			boolean isAutoInc = columns[i].isAutoIncrement();
			// One bit is ORed per property: 1 when not nullable, 2 and 4 when a key, 0x200 when
			// auto-increment, and 0x80 for type 252. Example: a non-nullable, auto-increment key
			// column gets 1 | 2 | 0x200 | 4 = 0x207, which is 519.
			int flags = 0;
			if(!isNullable)
				flags |= 1;
			if(isKey)
				flags |= 2;
			if(isAutoInc)
				flags |= 0x200;
			if(isKey)
				flags |= 4;
			// type 252 is flagged binary and gets charset 63, for this column only
			if(type == 252)
				flags |= 0x80;
			// The table name fills slots two and three, and the column name fills slots one, four
			// and five.
			result[i] = new FieldDescriptor(name, tableName, tableName, name, name, type == 252 ? 63 : charset, size, type, flags, digits);
		}
		return result;
	}
	/**
	 * Builds one descriptor from named entries in a PropertyBag. A missing entry falls back to a
	 * default: empty table and column names, size 0, an empty type name, and false for IsNullable
	 * and IsKey.
	 */
	public static FieldDescriptor fromParams(PropertyBag col, int charset, int bytesPerChar) throws DriverException {
		String tableName = SettingsUtil.asString(col.get("TableName"), "");
		String columnName = SettingsUtil.asString(col.get("ColumnName"), "");
		int size = SettingsUtil.asInt(col.get("ColumnSize"), 0);
		int type = MySqlTypes.typeCode(SettingsUtil.asString(col.get("MySqlDataType"), ""));
		// Unlike fromResultMetadata, which scales only type 253 and looks the factor up from the
		// charset, this scales codes 15, 253 and 254 by the caller's bytesPerChar. Example:
		// ColumnSize 10 with bytesPerChar 4 becomes 40.
		if(type == 15 || type == 253 || type == 254)
			size *= bytesPerChar;
		int flags = 0;
		boolean isNullable = SettingsUtil.asBoolean(col.get("IsNullable"), false);
		// Because a missing IsNullable reads as false, a column without that entry gets bit 1 like
		// a non-nullable one.
		if(!isNullable)	flags |= 1;
		// A key column gets 2, 4 and 0x200 together, so here 0x200 follows IsKey alone. A
		// non-nullable key column ends with 0x207.
		if(SettingsUtil.asBoolean(col.get("IsKey"), false))
			flags |= 2 | 4 | 0x200;
		// The tenth slot is fixed at 5 instead of coming from the bag. columnName fills all three
		// name slots.
		return new FieldDescriptor(columnName, tableName, tableName, columnName, columnName, charset, size, type, flags, 5);
	}
}
