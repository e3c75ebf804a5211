/*
 * Maps a resource name joined to an SQL verb, such as "postsSELECT", to the REST path templates
 * for that operation. The table is filled once during class initialization and published through
 * the final static field. Where a SELECT lists two paths, the first is the collection and the
 * second addresses one item through a placeholder.
 */
package IxtaRio;

import java.util.Hashtable;

public class RestRouteTable {

    public static final Hashtable<String,String[]> routes;
    
    private static Object lock = new Object();
    
    static {        
        synchronized(lock) {            
            Hashtable<String,String[]> entries = new Hashtable<String,String[]>();
            // Keys join resource and verb with no separator, so a lookup must build the key the
            // same way and in the same case.
            entries.put("postsSELECT",new String[] {"/posts", "/posts/{id}"});
            entries.put("postsINSERT",new String[] {"/posts"});
            entries.put("postsUPDATE",new String[] {"/posts/{id}"});
            entries.put("postsDELETE",new String[] {"/posts/{id}"});
            entries.put("taxonomiesSELECT",new String[] {"/taxonomies", "/taxonomies/{slug}"});
            // The whole path is a placeholder, so the taxonomy name itself forms the route.
            entries.put("taxonomytermsSELECT",new String[] {"/{taxonomy}"});
            entries.put("usersSELECT",new String[] {"/users", "/users/{id}"});
            entries.put("usersINSERT",new String[] {"/users"});
            entries.put("usersUPDATE",new String[] {"/users/{id}"});
            entries.put("usersDELETE",new String[] {"/users/{id}"});
            entries.put("categoriesSELECT",new String[] {"/categories", "/categories/{id}"});
            entries.put("categoriesINSERT",new String[] {"/categories"});
            entries.put("categoriesUPDATE",new String[] {"/categories/{id}"});
            entries.put("categoriesDELETE",new String[] {"/categories/{id}"});
            entries.put("tagsSELECT",new String[] {"/tags", "/tags/{id}"});
            entries.put("tagsINSERT",new String[] {"/tags"});
            entries.put("tagsUPDATE",new String[] {"/tags/{id}"});
            entries.put("tagsDELETE",new String[] {"/tags/{id}"});
            entries.put("pagesSELECT",new String[] {"/pages", "/pages/{id}"});
            entries.put("pagesINSERT",new String[] {"/pages"});
            entries.put("pagesUPDATE",new String[] {"/pages/{id}"});
            entries.put("pagesDELETE",new String[] {"/pages/{id}"});
            entries.put("commentsSELECT",new String[] {"/comments", "/comments/{id}"});
            entries.put("commentsINSERT",new String[] {"/comments"});
            entries.put("commentsUPDATE",new String[] {"/comments/{id}"});
            entries.put("commentsDELETE",new String[] {"/comments/{id}"});
            entries.put("mediaSELECT",new String[] {"/media", "/media/{id}"});
            entries.put("mediaINSERT",new String[] {"/media"});
            entries.put("mediaUPDATE",new String[] {"/media/{id}"});
            entries.put("mediaDELETE",new String[] {"/media/{id}"});
            // Plugins address one item by {plugin} rather than {id}.
            entries.put("pluginsSELECT",new String[] {"/plugins", "/plugins/{plugin}"});
            entries.put("pluginsINSERT",new String[] {"/plugins"});
            entries.put("pluginsUPDATE",new String[] {"/plugins/{plugin}"});
            entries.put("pluginsDELETE",new String[] {"/plugins/{plugin}"});
            // Settings have only an UPDATE route, with no item placeholder.
            entries.put("settingsUPDATE",new String[] {"/settings"});
            // Capabilities are read through the user item path, keyed by {userid} rather than
            // {id}.
            entries.put("capabilitiesSELECT",new String[] {"/users/{userid}"});
            entries.put("typesSELECT",new String[] {"/types", "/types/{slug}"});
            
            // Assigned only after every put, so the field never exposes a partly filled table.
            routes = entries;
        }
    }
    
}
