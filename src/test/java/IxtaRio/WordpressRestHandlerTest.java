/*
 * Drives WordpressRestHandler directly, below the JDBC layer, against the live site, using the
 * settings WordPressSelectTest loads. request() builds a PropertyBag with the URL, HTTP method,
 * repeat element path and Basic credentials. context() gives a fresh RequestContext for each call,
 * and execute returns rows as PropertyBags or throws DriverException. The tests cover finding the
 * REST base with HEAD, reading column types from the posts endpoint, and taking an error message
 * from a response body.
 */
package IxtaRio;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Hashtable;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

/** WordpressRestHandler against the local WordPress that scripts/wordpress-host sets up. */
class WordpressRestHandlerTest {
    /**
     * The same Properties object as WordPressSelectTest.site, not a copy, so it holds values only
     * after host() has run.
     */
    static Properties wp = WordPressSelectTest.site;

    @BeforeAll
    static void host() throws Exception {
        WordPressSelectTest.readSite();
    }

    static PropertyBag request(String url, String method) {
        PropertyBag bag = new PropertyBag();
        bag.set("url", url);
        bag.set("requesttype", method);
        bag.set("repeatElementXPath", "/json");
        bag.set("authscheme", "Basic");
        bag.set("Username", wp.getProperty("wordpress.user"));
        bag.set("Password", wp.getProperty("wordpress.password"));
        return bag;
    }

    static RequestContext context() {
        return new RequestContext(new PropertyBag(), new Hashtable<String, Object>(), null);
    }

    @Test
    void headFindsTheRestBase() throws Exception {
        PropertyBag head = request(wp.getProperty("wordpress.url"), "HEAD");
        // The scheme is set again in lowercase, so the handler must match it regardless of case.
        head.set("authscheme", "basic");
        // With metadatacall set, the HEAD returns one row whose baseurl holds the Link header,
        // containing <site URL>wp-json/>.
        head.set("metadatacall", "true");
        PropertyBag[] rows = context().execute(new WordpressRestHandler(), head);
        assertEquals(1, rows.length);
        assertTrue(rows[0].get("baseurl").contains("<" + wp.getProperty("wordpress.url") + "wp-json/>"), rows[0].get("baseurl"));

        // The same bag pointed at a page other than the site root must fail as site not found.
        head.set("url", wp.getProperty("wordpress.url") + "readme.html");
        DriverException e = assertThrows(DriverException.class, () -> context().execute(new WordpressRestHandler(), head));
        assertTrue(e.getMessage().startsWith("The WordPress site was not found"), e.getMessage());
    }

    @Test
    void listColumns() throws Exception {
        PropertyBag bag = request(wp.getProperty("wordpress.url") + "wp-json/wp/v2/posts", "GET");
        // This _op asks for the endpoint's column types instead of its rows, all in a single row.
        bag.set("_op", "wordpressadoListColumns");
        PropertyBag[] rows = context().execute(new WordpressRestHandler(), bag);
        assertEquals(1, rows.length);
        PropertyBag types = rows[0];
        // Nested fields become slash paths such as title/rendered, and arrays give []. _links/self
        // must be absent.
        assertEquals("[]", types.get("categories"));
        assertEquals("int", types.get("id"));
        assertEquals("datetime", types.get("date"));
        assertEquals("string", types.get("title/rendered"));
        assertEquals("boolean", types.get("sticky"));
        assertNull(types.get("_links/self"));
    }

    @Test
    void errorMessageFromTheBody() {
        PropertyBag bag = request(wp.getProperty("wordpress.url") + "wp-json/wp/v2/settings", "PUT");
        // With a wrong password the PUT is refused, and the exception carries the message from the
        // response body unchanged.
        bag.set("Password", "wrong");
        bag.set("postdata", "{\"title\":\"x\"}");
        DriverException e = assertThrows(DriverException.class, () -> context().execute(new WordpressRestHandler(), bag));
        assertEquals("Sorry, you are not allowed to do that.", e.getMessage());
    }
}
