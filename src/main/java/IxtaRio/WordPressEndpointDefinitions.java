package IxtaRio;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class WordPressEndpointDefinitions {
	/**
	 * Property maps and endpoint definition lists of the known profiles, keyed by the upper-cased profile name.
	 * */
	private static Hashtable<String, Hashtable<String, String>> nameMaps = new Hashtable<String, Hashtable<String, String>>();
	private static Hashtable<String, List<String[]>> definitionLists = new Hashtable<String, List<String[]>>();

	private Hashtable<String, String> properties = new Hashtable<String, String>();
	private List<String[]> definitions = new ArrayList<String[]>();

	private WordPressEndpointDefinitions() {}

	/** Looks up a property by its case-insensitive name; null when absent or the name is empty. */
	public String getProperty(String name) {
		String value = null;
		if (name != null && name.length() > 0) {
			// Keys are stored upper-cased, so "title" and "TITLE" find the same entry.
			String key = name.toUpperCase();
			if (properties.containsKey(key)) {
				value = properties.get(key);
			}
			return value;
		}
		return value;
	}

	public List<String[]> getDefinitions() {
		return definitions;
	}

	public boolean hasProperty(String name) {
		return getProperty(name) != null;
	}

	/**
	 * The names come back in their stored upper-cased form, in the hash table's unspecified order.
	 * The array is sized before iterating, which assumes no concurrent change.
	 */
	public String[] getPropertyNames() {
		Enumeration<String> keys = properties.keys();
		String[] names = new String[properties.size()];
		int i = 0;
		while (keys.hasMoreElements()) {
			names[i++] = keys.nextElement();
		}
		return names;
	}

	public static WordPressEndpointDefinitions getDefault() throws ProfileException {
		return getProfile("WordPress");
	}

	public static boolean hasProfile(String profileName) {
		// Lookup is case-insensitive only because registered keys are upper-cased too. A null name
		// throws NullPointerException.
		String key = profileName.toUpperCase();
		return nameMaps.containsKey(key);
	}

	/** Returns the profile of the given name; an empty profile when it is unknown. */
	public static WordPressEndpointDefinitions getProfile(String profileName) throws ProfileException {
		// A null name throws NullPointerException here. The default-locale upper-casing must match
		// how the keys were stored.
		String key = profileName.toUpperCase();
		// An unknown name still yields a profile, with its own empty property map and definition
		// list rather than null.
		WordPressEndpointDefinitions profile = new WordPressEndpointDefinitions();
		if (nameMaps.containsKey(key)) {
			// The profile receives the shared static map and list themselves, so a change made
			// through one profile is seen by every later lookup of the same name.
			profile.properties = nameMaps.get(key);
			profile.definitions = definitionLists.get(key);
		}
		return profile;
	}

	private static void registerAll() {
		List<String[]> defaults = new ArrayList<String[]>();
		definitionLists.put("WordPress".toUpperCase(), defaults);
		registerDefaults(defaults);
		List<String[]> tables = new ArrayList<String[]>();
		addTables(tables);
		// This replaces the list stored two lines above under the same key, so the "WordPress"
		// profile ends up holding the table rows, not the defaults.
		definitionLists.put("WORDPRESS", tables);
		List<String[]> onlineTables = new ArrayList<String[]>();
		addOnlineTables(onlineTables);
		definitionLists.put("WORDPRESSONLINE", onlineTables);
	}

    private static void registerDefaults(List<String[]> result) {
    }

    private static void addTables(List<String[]> result) {
    	// Each row is a kind ("TABLE" or "VIEW") followed by alternating name/value pairs, so
    	// every row has an odd length: here 1 + 5 pairs = 11.
    	result.add(new String[]{ "TABLE","title", "Categories","desc","Returns information about WordPress categories, including their names, descriptions, and post counts.","other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	// "other:insertrequired" holds a comma-separated list of the columns an insert must
    	// supply.
    	result.add(new String[]{ "TABLE","title", "Comments","desc","Returns comments from WordPress posts, including author details, content, and status information.","other:insertrequired", "content,postid", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	result.add(new String[]{ "TABLE","title", "Media","desc","Create, update, delete, and query Media to attach in your posts.", "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	result.add(new String[]{ "TABLE","title", "Pages","desc","Create, update, delete, and query Wordpress Pages.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	result.add(new String[]{ "TABLE","title", "Plugins","desc","Create, update, delete, and query Plugins.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	result.add(new String[]{ "TABLE","title", "Posts","desc","Create, update, delete, and query Wordpress Posts.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	result.add(new String[]{ "TABLE","title", "Tags","desc","Create, update, delete, and query Tags to associate with your posts.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	result.add(new String[]{ "VIEW","title", "Taxonomies","desc","List all the taxonomies.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    	result.add(new String[]{ "VIEW","title", "TaxonomyTerms","desc","List all terms of the taxonomies.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    	result.add(new String[]{ "VIEW","title", "Types","desc","List Types associated with the Posts.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    	result.add(new String[]{ "TABLE","title", "Users","desc","Create, update, delete, and list the Users of the website.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "false"});
    }

}
