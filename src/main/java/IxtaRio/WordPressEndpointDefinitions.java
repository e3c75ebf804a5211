/*
 * Builds two fixed catalogues of WordPress endpoint definitions when the class loads and hands
 * them out as profiles looked up by a case-insensitive name. The static block fills two shared
 * tables keyed by the upper-cased profile name: one holds definition lists and one holds property
 * maps. Both registered names, "WORDPRESS" and "WORDPRESSONLINE", get an empty property map.
 * getProfile makes a fresh instance that points at the shared list and map for a known name, or
 * keeps its own empty ones otherwise, and the instance getters read from whichever it holds. Each
 * definition is a String array whose first element is "TABLE" or "VIEW", followed by alternating
 * key and value strings.
 */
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
	/**
	 * getProfile hands these lists out without copying them. A caller that adds to, removes from
	 * or edits a list returned by getDefinitions therefore changes it for every later profile of
	 * that name. Only registerAll puts entries here, and it puts a list under every key it also
	 * puts in nameMaps.
	 */
	private static Hashtable<String, List<String[]>> definitionLists = new Hashtable<String, List<String[]>>();

	/**
	 * getProperty upper-cases the requested name before lookup, so keys are expected in upper
	 * case. For a registered profile this field is replaced by the shared map from nameMaps.
	 * registerAll leaves that map empty, so every lookup on a known profile currently returns
	 * null.
	 */
	private Hashtable<String, String> properties = new Hashtable<String, String>();
	/**
	 * Starts as this instance's own empty list. getDefinitions returns that list for an unknown
	 * profile name; for a known name getProfile replaces it with the shared static list.
	 */
	private List<String[]> definitions = new ArrayList<String[]>();

	/**
	 * Private, so instances only come from getProfile. getProfile overwrites both fields after
	 * construction when the name is known; otherwise the fresh collections made by the field
	 * initializers stay in place.
	 */
	private WordPressEndpointDefinitions() {}

	/** Looks up a property by its case-insensitive name; null when absent or the name is empty. */
	public String getProperty(String name) {
		String value = null;
		// A null or zero-length name skips the lookup and falls through to the null return, so
		// toUpperCase is never called on null.
		if (name != null && name.length() > 0) {
			// Upper-casing is what makes lookups case-insensitive: asking for "region", "Region"
			// or "REGION" all read the single key "REGION".
			String key = name.toUpperCase();
			if (properties.containsKey(key)) {
				value = properties.get(key);
			}
			return value;
		}
		return value;
	}

	/**
	 * Returns the list itself, not a copy. For a known profile it is the shared static list, so
	 * the caller sees, and can change, the same array entries every profile of that name uses.
	 * Element 0 of each array is the kind and the rest are key/value pairs.
	 */
	public List<String[]> getDefinitions() {
		return definitions;
	}

	/**
	 * A Hashtable cannot hold null values, so a non-null result means the upper-cased key is
	 * present. A null or empty name always gives false.
	 */
	public boolean hasProperty(String name) {
		return getProperty(name) != null;
	}

	/**
	 * Returns the stored upper-case keys, not the spelling a caller used. They come in the
	 * Hashtable's enumeration order, which is not sorted. For both registered profiles the map is
	 * empty, so the result is a zero-length array.
	 */
	public String[] getPropertyNames() {
		// The array is sized from properties.size() before the keys are enumerated. Each key fills
		// one slot in turn through i, so the count of keys and the array length match when the map
		// is not changed in between.
		Enumeration<String> keys = properties.keys();
		String[] names = new String[properties.size()];
		int i = 0;
		while (keys.hasMoreElements()) {
			names[i++] = keys.nextElement();
		}
		return names;
	}

	/**
	 * Same as getProfile("WordPress"). Upper-casing gives "WORDPRESS", and the list stored under
	 * that key is the addTables one, because registerAll stores that list last under this key.
	 */
	public static WordPressEndpointDefinitions getDefault() throws DriverException {
		return getProfile("WordPress");
	}

	/**
	 * Checks nameMaps rather than definitionLists. After class loading both tables hold the same
	 * two keys, so either would answer the same. A null name throws NullPointerException from
	 * toUpperCase, as it does in getProfile.
	 */
	public static boolean hasProfile(String profileName) {
		String key = profileName.toUpperCase();
		return nameMaps.containsKey(key);
	}

	/** Returns the profile of the given name; an empty profile when it is unknown. */
	public static WordPressEndpointDefinitions getProfile(String profileName) throws DriverException {
		// Upper-casing means "wordpressonline", "WordPressOnline" and "WORDPRESSONLINE" all select
		// the same entry.
		String key = profileName.toUpperCase();
		// A new instance on every call. Two instances for the same name are different objects but
		// share the static list and map they point at.
		WordPressEndpointDefinitions profile = new WordPressEndpointDefinitions();
		// An unknown name does not throw; the instance keeps its own empty map and list. Callers
		// can tell the two cases apart only through hasProfile or by finding getDefinitions empty.
		if (nameMaps.containsKey(key)) {
			profile.properties = nameMaps.get(key);
			// Relies on definitionLists having a list under every key found in nameMaps.
			// registerAll keeps that pairing for both names, so definitions is never set to null
			// here.
			profile.definitions = definitionLists.get(key);
		}
		return profile;
	}

	static {
		// Static initializers run in source order, so this block runs after nameMaps and
		// definitionLists have been given their Hashtables. If the block were moved above those
		// declarations, registerAll would see null tables.
		registerAll();
	}

	/**
	 * Builds three lists but leaves only two reachable. The defaults list goes under "WORDPRESS"
	 * first and is then replaced under the same key by the addTables list. Both property maps are
	 * created empty.
	 */
	private static void registerAll() {
		List<String[]> defaults = new ArrayList<String[]>();
		definitionLists.put("WordPress".toUpperCase(), defaults);
		// Adds nothing, so the list stored on the line before stays empty.
		registerDefaults(defaults);
		List<String[]> tables = new ArrayList<String[]>();
		addTables(tables);
		// Hashtable.put overwrites an existing key, so this replaces the defaults list stored
		// under "WORDPRESS" at the start of the method. The "WordPress" profile therefore returns
		// the eleven addTables entries.
		definitionLists.put("WORDPRESS", tables);
		List<String[]> onlineTables = new ArrayList<String[]>();
		addOnlineTables(onlineTables);
		definitionLists.put("WORDPRESSONLINE", onlineTables);
		// Each profile gets its own empty map. Nothing in the class adds to either map, so
		// getProperty and getPropertyNames find no values for these profiles.
		nameMaps.put("WORDPRESS", new Hashtable<String, String>());
		nameMaps.put("WORDPRESSONLINE", new Hashtable<String, String>());
	}

    /**
     * Leaves the given list unchanged.
     */
    private static void registerDefaults(List<String[]> result) {
    }

	/**
	 * Appends the WordPressOnline catalogue, ordered alphabetically by title when case is ignored.
	 * Every entry here has an other:select value. An entry carries an other:insert, other:update
	 * or other:delete path exactly when the matching isInsertable, isUpdateable or isDeletable
	 * flag is "true", and every VIEW has all three flags "false". Keep those pairs in step when
	 * adding or editing entries.
	 */
	private static void addOnlineTables(List<String[]> builders) {

		// Uses other:removeRestTag rather than the other:removeSiteTag many reader entries carry.
		// AgencySitesPending and StagingSites are the only other entries with it. This select path
		// is also the only one beginning with wpcom/v2/.
		builders.add(new String[] {
				"VIEW",
				"title", "AgencySites", "desc", "List the sites for a specific agency in WordPressOnline.", "other:relativexpath", "/json", "other:select",
				"wpcom/v2/agency/{id}/sites", "other:removeRestTag", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "AgencySitesPending", "desc", "List the pending sites for a specific agency in WordPressOnline.", "other:relativexpath", "/json", "other:select",
				"agency/{agencyid}/sites/pending", "other:removeRestTag", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Path parameters appear as braced names inside the select path, here {commentid}. The
		// spelling of the name varies between entries, as {CommentID}, {ID}, {id} and {PostID}
		// show, so a new entry should copy the spelling of the parameter it mirrors.
		builders.add(new String[] {
				"VIEW",
				"title", "AuditHistoryforComments", "desc", "Returns a history of changes and status updates for comments in WordPress.", "other:relativexpath", "/json/comment_history", "other:select",
				"comment-history/{commentid}", "other:skipPagination", "true", "other:havesinglexPath", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Uses the key "description" for its text, as several stats entries do, where most entries
		// use "desc". Finding every description text therefore means matching both keys. It also
		// sets other:useNumberforPagination alongside other:skipPagination, as Follows does.
		builders.add(new String[] {
				"VIEW",
				"title", "BlogRecommendations", "description", "Returns a list of recommended WordPress blogs based on user interests or activity.", "other:relativexpath", "/json/blogs/", "other:select",
				"read/recommendations/mine/", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:useNumberforPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// A fully writable entry with its own path for each of select, insert, update and delete;
		// update and delete address the row by {slug}. other:cudxPath is "/json" while the read
		// path is "/json/categories". This entry and TaxonomyTerms are the only ones setting
		// other:criteriarequirednonkeycolumn.
		builders.add(new String[] {
				"TABLE",
				"title", "Categories", "desc", "Returns information about WordPress categories, including their names, descriptions, and post counts.", "other:relativexpath", "/json/categories", "other:select",
				"categories", "other:insert", "categories/new", "other:update", "categories/slug:{slug}", "other:delete", "categories/slug:{slug}/delete", "other:cudxPath", "/json", "other:criteriarequirednonkeycolumn", "true", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });

		builders.add(new String[] {
				"VIEW",
				"title", "ClickEmails", "description", "Returns data about links clicked in WordPress emails, including the email ID, URL, and time of each click.", "other:relativexpath", "/json/", "other:select",
				"stats/clicks/emails/post/{PostID}", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "CommentCounts", "desc", "Returns the total number of comments for WordPress posts, including counts by status such as approved, pending, and spam.", "other:relativexpath", "/json", "other:select",
				"comment-counts", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Its relativexpath holds two ';'-separated paths, "/json" and "/json/likes", and it also
		// sets other:havesinglexPath. SiteFollowers, UserBillingHistory and SiteTotalViewsforPost
		// pair a bare "/json" with a deeper path in the same way.
		builders.add(new String[] {
				"VIEW",
				"title", "CommentLikes", "desc", "Returns information about likes on WordPress comments, including the number of likes each comment has received.", "other:relativexpath", "/json;/json/likes", "other:select",
				"comments/{commentid}/likes", "other:skipPagination", "true", "other:havesinglexPath", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "CommentLikeStatus", "desc", "Returns the like status of WordPress comments for the current user, including whether each comment has been liked.", "other:relativexpath", "/json", "other:select",
				"comments/{CommentID}/likes/mine", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Both select and insert hold two ';'-separated paths. The second select path adds an {ID}
		// segment. insert offers one path under a post's {PostID} and one under an existing
		// comment's {ID}.
		builders.add(new String[] {
				"TABLE",
				"title", "Comments", "desc", "Returns comments from WordPress posts, including author details, content, and status information.", "other:relativexpath", "/json/comments", "other:select",
				"comments;comments/{ID}", "other:insert", "posts/{PostID}/replies/new;comments/{ID}/replies/new", "other:update", "comments/{ID}", "other:delete", "comments/{ID}/delete", "other:cudxPath", "/json", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });

		builders.add(new String[] {
				"VIEW",
				"title", "DropDownPages", "desc", "Returns a list of WordPress pages, including their IDs and titles, for use in dropdown selections.", "other:relativexpath", "/json/dropdown_pages", "other:select",
				"dropdown-pages", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "EmailSettings", "desc", "Returns the email configuration settings for the WordPress site, including sender details and notification preferences.", "other:relativexpath", "/json/settings", "other:select",
				"read/email-settings", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// The select value gives two ';'-separated alternatives for the same read, one taking
		// {FeedID} and one taking {FeedURL}.
		builders.add(new String[] {
				"VIEW",
				"title", "Feed", "desc", "Returns metadata and subscription information for a specific feed in the WordPress Reader.", "other:relativexpath", "json/", "other:select",
				"read/feed/{FeedID};read/feed/{FeedURL}", "other:removeSiteTag", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "Follows", "desc", "Returns a list of WordPress blogs or sites followed by the current user, including their Ids, names, and URLs.", "other:relativexpath", "/json/users", "other:select",
				"follows", "other:skipPagination", "true", "other:useNumberforPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "Insights", "desc", "Returns analytical data and performance insights for the WordPress site, including views, visitors, likes, and comments.", "other:relativexPath", "/json", "other:select",
				"insights", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// A TABLE that only allows delete: isDeletable is the only "true" flag, and other:delete
		// is the only write path. The select path names its parameter {id} while the delete path
		// uses {ID}.
		builders.add(new String[] {
				"TABLE",
				"title", "KeyRingConnection", "desc", "Returns information about external service connections and authentication tokens managed through the WordPress Keyring framework.", "other:relativexpath", "/json/connections", "other:select",
				"me/keyring-connections;me/keyring-connections/{id}", "other:delete", "me/keyring-connections/{ID}/delete", "other:removeSiteTag", "true", "other:cudxPath", "/json", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "true" });

		builders.add(new String[] {
				"VIEW",
				"title", "MatchingFeeds", "desc", "Get the MatchingFeeds for a blog.", "other:relativexpath", "/json/feeds", "other:select",
				"read/feed", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:havesinglexPath", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Can be updated and deleted but not inserted. It has no other:insert path, and
		// isInsertable is "false"; addTables gives Media the same three flags.
		builders.add(new String[] {
				"TABLE",
				"title", "Media", "desc", "Get a list of items in the media library.", "other:relativexpath", "/json/media", "other:select",
				"media;media/{ID}", "other:update", "media/{ID}/edit", "other:delete", "media/{ID}/delete", "other:cudxPath", "/json", "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "true" });

		// The only entry with other:relativeSinglexPath. It sets "/json/menu" beside the list path
		// "/json/menus", together with other:havesinglexPath "true".
		builders.add(new String[] {
				"TABLE",
				"title", "NavigationMenus", "desc", "List, Update, Create and Delete NavigationMenus of the WordPressOnline website.", "other:relativexpath", "/json/menus", "other:select",
				"menus;menus/{id}", "other:insert", "menus/new", "other:update", "menus/{id}", "other:delete", "menus/{id}/delete", "other:skipPagination", "true", "other:cudxPath", "/json", "other:havesinglexPath", "true", "other:relativeSinglexPath", "/json/menu", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });

		builders.add(new String[] {
				"VIEW",
				"title", "OpenEmails", "description", "Query the OpenEmails in Wordpress.", "other:relativexpath", "/json/", "other:select",
				"stats/opens/emails/post/{PostID}", "other:skippagination", "true", "other:haveSinglexPath", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "PostReblogStatus", "desc", "Get reblog status for a post.", "other:relativexpath", "/json", "other:select",
				"posts/{postid}/reblogs/mine", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"TABLE",
				"title", "Posts", "desc", "Create,Update,List and Delete the Posts for the WordPressOnline website.", "other:relativexpath", "/json/posts", "other:select",
				"posts;posts/{ID}", "other:insert", "posts/new", "other:update", "posts/{ID}", "other:delete", "posts/{ID}/delete", "other:cudxPath", "/json", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });

		builders.add(new String[] {
				"VIEW",
				"title", "PostsTags", "desc", "List the UserLikedPosts for the WordPressOnline website.", "other:relativexpath", "/json/posts", "other:select",
				"read/tags/{tags}/posts", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "PostTypes", "desc", "List the PostTypes for the WordPressOnline website.", "other:relativexpath", "/json/post_types", "other:select",
				"post-types", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Reads through two ';'-separated relativexpath values, "/json/connections" and "/json",
		// and sets other:havesinglexPath. Writes are limited to update and delete, whose paths
		// name the parameter {Id}.
		builders.add(new String[] {
				"TABLE",
				"title", "PublicizeConnection", "desc", "list all publicizeconnections that the current user has set up and update and delete specified publicize connection.", "other:relativexpath", "/json/connections;/json", "other:select",
				"me/publicize-connections;me/publicize-connections/{id}", "other:update", "me/publicize-connections/{Id}", "other:delete", "me/publicize-connections/{Id}/delete", "other:removeSiteTag", "true", "other:cudxPath", "/json", "other:skipPagination", "true", "other:havesinglexPath", "true", "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "true" });

		builders.add(new String[] {
				"VIEW",
				"title", "ReaderMenuDefault", "desc", "Default menu items from the WordPress Reader Menu.", "other:removeSiteTag", "true", "other:relativexpath", "/json/default/*/", "other:select",
				"read/menu", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "ReaderMenuRecommended", "desc", "Recommended topics from the WordPress Reader Menu.", "other:removeSiteTag", "true", "other:relativexpath", "/json/recommended/*/", "other:select",
				"read/menu", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "ReaderMenuSubscribed", "desc", "Subscribed topics from the WordPress Reader Menu.", "other:removeSiteTag", "true", "other:relativexpath", "/json/subscribed/*/", "other:select",
				"read/menu", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Unlike most views, this entry and PostReblogStatus set neither other:skipPagination nor
		// other:removeSiteTag.
		builders.add(new String[] {
				"VIEW",
				"title", "RecentComments", "desc", "Get a list of recent comments on a post.", "other:relativexpath", "/json/comments", "other:select",
				"posts/{PostID}/replies", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SharingButtons", "desc", "list and update all the sharing buttons for a site.", "other:relativexpath", "/json/sharing_buttons", "other:select",
				"sharing-buttons", "other:skipPagination", "true", "other:cudxPath", "/json", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteCountryViews", "description", "Query the SiteCountryViews in Wordpress.", "other:relativexpath", "/json", "other:select",
				"stats/country-views", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteEmailSummary", "description", "Query the SiteEmailsSummary in Wordpress.", "other:relativexpath", "/json/posts/", "other:select",
				"stats/emails/summary", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteFileDownloads", "description", "Query the SiteFileDownloads in Wordpress.", "other:relativexpath", "/json/", "other:select",
				"stats/file-downloads", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteFollowers", "description", "Query the SiteFollowers in Wordpress.", "other:relativexpath", "/json;/json/subscribers", "other:select",
				"stats/followers", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteOutboundClicks", "description", "Query the SiteOutboundClicks in Wordpress.", "other:relativexpath", "/json", "other:select",
				"stats/clicks", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// The only entry that sets other:appendRead.
		builders.add(new String[] {
				"VIEW",
				"title", "SitePosts", "desc", "List the UserSitesPosts for the WordPressOnline website.", "other:relativexpath", "/json", "other:select",
				"posts/{ID}", "other:appendRead", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SitePostViews", "description", "Query the SitePostViews in Wordpress.", "other:relativexpath", "/json", "other:select",
				"stats/post/{PostID}", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Its select value, like Media's and Posts', holds a bare path and a second ';'-separated
		// path with an {ID} segment.
		builders.add(new String[] {
				"VIEW",
				"title", "SitePublicizeConnection", "desc", "Query a list of publicize connections that are associated with the specified site.", "other:relativexPath", "/json/connections", "other:select",
				"publicize-connections;publicize-connections/{ID}", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SitePublicizeFollowerComment", "desc", "List the SitePublicizeFollowerComment for the WordPressOnline website.", "other:relativexpath", "/json", "other:select",
				"stats/comment-followers", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SitePublicizeFollowerCounts", "desc", "List the SitePublicizeFollowerCounts for the WordPressOnline website.", "other:relativexpath", "/json/services", "other:select",
				"stats/publicize", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "Sites", "desc", "Query information about a site.", "other:relativexpath", "/json", "other:select",
				"sites", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteSearchTerms", "description", "Query the SiteSearchTerms in Wordpress.", "other:relativexpath", "/json/", "other:select",
				"stats/search-terms", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteShortCodesRender", "desc", "Get a rendered shortcode for a site", "other:relativexpath", "/json", "other:select",
				"shortcodes/render", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SitesPageTemplates", "desc", "Get a list of page templates supported by a site.", "other:relativexpath", "/json/templates", "other:select",
				"page-templates", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteStats", "description", "Query the SiteStats in Wordpress.", "other:relativexpath", "/json/", "other:select",
				"stats", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteStatsReferrers", "description", "Query the SiteStatsReferrers in Worpress.", "other:relativexpath", "/json/", "other:select",
				"stats/referrers", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteStatsSummary", "description", "Query the SiteStatsSummary in Wordpress.", "other:relativexpath", "/json/", "other:select",
				"stats/summary", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteStatsTags", "desc", "Get the SiteStatsTags for a blog.", "other:relativexpath", "/json", "other:select",
				"stats/tags", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteStatsVideo", "description", "Query the SiteStatsVideo in Wordpress.", "other:relativexpath", "/json", "other:select",
				"stats/video/{PostID}", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteTopAuthors", "description", "Query the SiteTopAuthors in Wordpress.", "other:relativexpath", "/json", "other:select",
				"stats/top-authors", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteTopComments", "description", "Query the SiteTopComments in Wordpress.", "other:relativexpath", "/json/", "other:select",
				"stats/comments", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteTopPostsStats", "description", "Query the SiteTopPostsStats in Wordpress.", "other:relativexpath", "/json", "other:select",
				"stats/top-posts", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Pairs "/json" with "/json/posts" in relativexpath and sets other:havesinglexPath "true".
		builders.add(new String[] {
				"VIEW",
				"title", "SiteTotalViewsforPost", "description", "Query the SiteTotalViewsforPost in Wordpress.", "other:relativexpath", "/json;/json/posts", "other:select",
				"stats/views/posts", "other:skipPagination", "true", "other:havesinglexPath", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteVideoPlays", "description", "Query the SiteVideoPlays in Wordpress.", "other:relativexpath", "/json", "other:select",
				"stats/video-plays", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Addresses a single widget as "widget:{id}" in the select, update and delete paths, in
		// the same way Categories and Tags use "slug:{slug}".
		builders.add(new String[] {
				"TABLE",
				"title", "SiteWidgets", "desc", "Query and update the active and inactive widgets for a site.", "other:relativexpath", "/json/widgets", "other:select",
				"widgets;widgets/widget:{id}", "other:update", "widgets/widget:{id}", "other:delete", "widgets/widget:{id}/delete", "other:cudxPath", "/json", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "true" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteWordAdsEarnings", "desc", "List the SiteWordAdsEarnings for the WordPressOnline website.", "other:relativexpath", "/json", "other:select",
				"wordads/earnings", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// A TABLE allowing only update, with the same path for select and update. SiteWordAdsTos
		// follows the same pattern.
		builders.add(new String[] {
				"TABLE",
				"title", "SiteWordAdsSettings", "desc", "Query and Update detailed WordAds settings information about a site.", "other:relativexpath", "/json", "other:select",
				"wordads/settings", "other:update", "wordads/settings", "other:skipPagination", "true", "other:cudxPath", "/json", "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SiteWordAdsStats", "desc", "List the SiteWordAdsStats for the WordPressOnline website.", "other:relativexpath", "/json", "other:select",
				"wordads/stats", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"TABLE",
				"title", "SiteWordAdsTos", "desc", "Get and Update WordAds TOS information about a site.", "other:relativexpath", "/json", "other:select",
				"wordads/tos", "other:update", "wordads/tos", "other:skipPagination", "true", "other:cudxPath", "/json", "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "false" });

		// Insert uses the same path as select, and delete adds an {id} segment. It has no update
		// path, matching isUpdateable "false".
		builders.add(new String[] {
				"TABLE",
				"title", "StagingSites", "desc", "Retrieve, create, and delete staging sites for a specific WordPress.com site.", "other:relativexpath", "/json", "other:select",
				"staging-site", "other:insert", "staging-site", "other:delete", "staging-site/{id}", "other:cudxPath", "/json", "other:removeRestTag", "true", "other:isInsertable", "true", "other:isUpdateable", "false", "other:isDeletable", "true" });

		builders.add(new String[] {
				"VIEW",
				"title", "StatHighlights", "description", "Query the StatHighlights for a site in Wordpress.", "other:relativexpath", "/json/", "other:select",
				"stats/highlights", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SubscriberPosts", "desc", "List the SubscriberPosts for the WordPressOnline website.", "other:relativexpath", "/json/subscriptions", "other:select",
				"posts/{postId}/subscribers", "other:skipPagination", "true", "other:havesinglexPath", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "SubscriptionCount", "desc", "Get the SubscriptionCount for a blog.", "other:relativexpath", "/json", "other:select",
				"read/subscriptions-count", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"TABLE",
				"title", "Tags", "desc", "Create,Update,List and Delete the Tags for the WordPressOnline website.", "other:relativexpath", "/json/tags", "other:select",
				"tags;tags/slug:{slug}", "other:insert", "tags/new", "other:update", "tags/slug:{slug}", "other:delete", "tags/slug:{slug}/delete", "other:cudxPath", "/json", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });

		builders.add(new String[] {
				"VIEW",
				"title", "TaxonomyPostType", "desc", "Get a list of taxonomies associated with a post type.", "other:relativexpath", "/json/taxonomies", "other:select",
				"post-types/{posttype}/taxonomies", "other:skipPagination", "true", "other:havesinglexPath", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Every path carries the {taxonomy} parameter; the single-term select, update and delete
		// paths add "slug:{slug}". As a TABLE here, it can be inserted, updated and deleted.
		builders.add(new String[] {
				"TABLE",
				"title", "TaxonomyTerms", "desc", "Create,Update,List and Delete the Taxonomy Terms for the WordPressOnline website.", "other:relativexpath", "/json/terms", "other:select",
				"taxonomies/{taxonomy}/terms;taxonomies/{taxonomy}/terms/slug:{slug}", "other:insert", "taxonomies/{taxonomy}/terms/new", "other:update", "taxonomies/{taxonomy}/terms/slug:{slug}", "other:delete", "taxonomies/{taxonomy}/terms/slug:{slug}/delete", "other:cudxPath", "/json", "other:criteriarequirednonkeycolumn", "true", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });

		builders.add(new String[] {
				"VIEW",
				"title", "TopTags", "desc", "Get a filtered list of top tags, grouped by letter.", "other:relativexpath", "/json/{char};/json/*/", "other:select",
				"read/tags/alphabetic", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// The only entry that sets other:useCountforPagination.
		builders.add(new String[] {
				"VIEW",
				"title", "TrendingTags", "desc", "Get a list of trending tags.", "other:relativexpath", "/json/tags;/json/tags/tag;", "other:select",
				"read/trending/tags", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:useCountforPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "UserBillingHistory", "description", "Query the Billing History in Wordpress.", "other:relativexpath", "/json;/json/billing_history", "other:select",
				"me/billing-history", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "UserFollowedPosts", "desc", "List the UserFollowedPosts for the WordPressOnline website.", "other:relativexpath", "/json", "other:select",
				"read/following", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "UserFollowingFeeds", "description", "Query the info about the user following feeds.", "other:relativexpath", "/json/subscriptions/", "other:select",
				"read/following/mine", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "UserLikedPosts", "desc", "List the UserLikedPosts for the WordPressOnline website.", "other:relativexpath", "/json", "other:select",
				"read/liked", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "UserLikes", "description", "Query the info about the posts liked by the user.", "other:relativexpath", "/json/likes/", "other:select",
				"me/likes", "other:removeSiteTag", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "UserPreferences", "desc", "Update and List the UserPreferences for the WordPressOnline website.", "other:relativexpath", "/json/calypso_preferences", "other:select",
				"me/preferences", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Allows update and delete but not insert. addTables gives its Users entry the reverse
		// pairing, insertable but not deletable.
		builders.add(new String[] {
				"TABLE",
				"title", "Users", "desc", "List the Users of the WordPressOnline website.", "other:relativexpath", "/json/users", "other:select",
				"users;users/{id}", "other:update", "users/{id}", "other:delete", "users/{id}/delete", "other:cudxPath", "/json", "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "true" });

		builders.add(new String[] {
				"VIEW",
				"title", "UserSitesPosts", "desc", "List the UserSitesPosts for the WordPressOnline website.", "other:relativexpath", "/json/posts;/json", "other:select",
				"me/posts", "other:removeSiteTag", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "UserSubscribedTags", "desc", "Get a list of tags subscribed to by the user", "other:relativexpath", "/json/tags", "other:select",
				"read/tags", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "VideoPoster", "desc", "Get the poster for a specified VideoPress video.", "other:relativexpath", "/json", "other:select",
				"videos/{videoguid}/poster", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		builders.add(new String[] {
				"VIEW",
				"title", "VideopressChapter", "desc", "Get the chapters for a specified VideoPress video of the WordPressOnline website.", "other:relativexpath", "/json/chapters/en", "other:select",
				"videos/{guid}/chapters", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// The only entry that also carries an xmlns:other pair, placed between the description and
		// other:relativexpath.
		builders.add(new String[] {
				"VIEW",
				"title", "Videos", "desc", "Get the metadata for a specified VideoPress video.", "xmlns:other", "http://scripting.example/ns?v1", "other:relativexpath", "/json", "other:select",
				"videos/{guid}", "other:removeSiteTag", "true", "other:skipPagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

	}

    /**
     * Appends the eleven definitions that getDefault and getProfile("WordPress") return. None of
     * them has an other:select path, unlike every entry of the online list. Besides kind, title,
     * description and the three flags, only four carry an extra key.
     */
    private static void addTables(List<String[]> result) {
    	result.add(new String[]{ "TABLE","title", "Categories","desc","Returns information about WordPress categories, including their names, descriptions, and post counts.","other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	// The only entry with other:insertrequired. Its value is a single comma-separated string,
    	// "content,postid", rather than separate array elements.
    	result.add(new String[]{ "TABLE","title", "Comments","desc","Returns comments from WordPress posts, including author details, content, and status information.","other:insertrequired", "content,postid", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	result.add(new String[]{ "TABLE","title", "Media","desc","Create, update, delete, and query Media to attach in your posts.", "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	result.add(new String[]{ "TABLE","title", "Pages","desc","Create, update, delete, and query Wordpress Pages.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	result.add(new String[]{ "TABLE","title", "Plugins","desc","Create, update, delete, and query Plugins.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	result.add(new String[]{ "TABLE","title", "Posts","desc","Create, update, delete, and query Wordpress Posts.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	result.add(new String[]{ "TABLE","title", "Tags","desc","Create, update, delete, and query Tags to associate with your posts.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    	result.add(new String[]{ "VIEW","title", "Taxonomies","desc","List all the taxonomies.", "other:relativexpath", "/json/*/", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    	// Uses other:url with the value "categories" in place of a relativexpath. It is a VIEW
    	// with all flags "false" here, while the online list defines TaxonomyTerms as a fully
    	// writable TABLE.
    	result.add(new String[]{ "VIEW","title", "TaxonomyTerms","desc","List all terms of the taxonomies.", "other:url", "categories", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    	result.add(new String[]{ "VIEW","title", "Types","desc","List Types associated with the Posts.", "other:relativexpath", "/json/*/", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    	// Allows insert and update but not delete, the reverse of the online Users entry, which
    	// allows update and delete but not insert.
    	result.add(new String[]{ "TABLE","title", "Users","desc","Create, update, delete, and list the Users of the website.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "false"});
    }

}
