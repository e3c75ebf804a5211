package IxtaRio;

import org.junit.jupiter.api.Test;

import java.util.Hashtable;

import static org.junit.jupiter.api.Assertions.*;

class SsoCookieAuthenticatorTest {
    static ConnectionSettings connection(SsoStandIn idp, String password) {
        Hashtable<String, Object> s = new Hashtable<String, Object>();
        s.put("user", "alice");
        s.put("password", password);
        s.put("ssologinurl", idp.url + "/app/sso");
        s.put("ssoexchangeurl", idp.url + "/acs");
        return new ConnectionSettings("test", "", s, new Hashtable<String, Object>());
    }

    @Test
    void oktaSignInKeepsTheSessionCookie() throws Exception {
        try (SsoStandIn idp = new SsoStandIn("alice", "s3cret")) {
            ConnectionSettings conn = connection(idp, "s3cret");
            PropertyBag props = new PropertyBag();
            new SsoCookieAuthenticator("OKTA", conn, null, props).authenticate();
            assertEquals("wp_sso", props.get("cookiename"));
            assertEquals("alice-session", props.get("cookievalue"));
            assertArrayEquals(new String[]{"wp_sso", "alice-session"}, (String[]) conn.cache.get("cookies"));

            ConnectionSettings wrong = connection(idp, "guess");
            assertThrows(DriverException.class, () -> new SsoCookieAuthenticator("OKTA", wrong, null, new PropertyBag()).authenticate());
            assertNull(wrong.cache.get("cookies"));
        }
    }
}
