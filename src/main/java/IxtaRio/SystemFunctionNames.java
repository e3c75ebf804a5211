/*
 * Recognizes built-in session function names in select lists. isSpecialName upper-cases a name and
 * compares it with the seven constants. findSpecialName returns the first matching column name of
 * a select, as written.
 */
package IxtaRio;

import java.util.Iterator;

class SystemFunctionNames {
	
	/**
	 * These fields are public and not final, so changing one changes what isSpecialName matches.
	 */
	public static String connectionIdName = "CONNECTION_ID";
	public static String currentUserName = "CURRENT_USER";
	public static String databaseName = "DATABASE";
	public static String versionName = "VERSION";
	public static String scopeIdentityName = "SCOPE_IDENTITY";
	public static String lastInsertIdName = "LAST_INSERT_ID";
	
	
	public static String userName = "USER";
	
	public static String findSpecialName(QueryNode statement) {
		
		if((statement instanceof SelectStatement)	== false)
			return null;

		Iterator<SqlExpression> items = statement.getChildren().iterator();
										
		while(items.hasNext()) {
			
			SqlExpression current = items.next();
			
			if(!(current instanceof ColumnNode))
				continue;
			
			if(isSpecialName(current.getName()))
				return current.getName();
		}
			
		return null;
	}
	
	public static boolean isSpecialName(String name) {
		
		// A null name never matches, and a name such as version matches as VERSION.
		String token = (name == null) ? "" : name.toUpperCase();
		
		return (token.equals(SystemFunctionNames.connectionIdName) ||
						token.equals(SystemFunctionNames.currentUserName) ||
						token.equals(SystemFunctionNames.databaseName) ||
						token.equals(SystemFunctionNames.versionName) ||
						token.equals(SystemFunctionNames.scopeIdentityName) ||
						token.equals(SystemFunctionNames.lastInsertIdName) ||						
						token.equals(SystemFunctionNames.userName)
						);
	}
}
