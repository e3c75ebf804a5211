package IxtaRio;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import static org.junit.jupiter.api.Assertions.*;

/** SSO sign-in through the driver against SsoStandIn, whose site answers Posts only with the session cookie of the sign-in. */
class SsoCookieAuthenticatorTest {
    /**
     * Settings are appended after the fixed URLs and user, so each test chooses the scheme and its
     * credentials.
     */
    static int firstPost(SsoStandIn idp, String settings) throws SQLException {
        try (Connection c = DriverManager.getConnection("jdbc:wordpress:Url=" + idp.url + "/;User=alice;SSOLoginURL=" + idp.url + "/app/sso;SSOExchangeURL=" + idp.url + "/acs;" + settings)) {
            ResultSet rs = c.createStatement().executeQuery("SELECT Id FROM Posts");
            assertTrue(rs.next());
            return rs.getInt("Id");
        }
    }

    @Test
    void theSessionCookieClones() throws Exception {
        // clone() must return a ConnectionState rather than fail.
        assertInstanceOf(ConnectionState.class, new ConnectionState().clone());
    }

    @Test
    void okta() throws Exception {
        try (SsoStandIn idp = new SsoStandIn("alice", "s3cret")) {
            assertEquals(1, firstPost(idp, "AuthScheme=OKTA;Password=s3cret"));
        }
    }

    @Test
    void pingFederate() throws Exception {
        try (SsoStandIn idp = new SsoStandIn("alice", "s3cret")) {
            assertEquals(1, firstPost(idp, "AuthScheme=PingFederate;Password=s3cret"));
        }
    }

    @Test
    void azureAd() throws Exception {
        try (SsoStandIn idp = new SsoStandIn("alice", "s3cret")) {
            assertEquals(1, firstPost(idp, "AuthScheme=AzureAD;OAuthAccessToken=" + idp.accessToken + ";SSOProperties=\"Resource=api://wp;AzureTenantUrl=" + idp.url + "/tenant\""));
        }
    }

    @Test
    void wrongPasswordOrMissingSetting() throws Exception {
        try (SsoStandIn idp = new SsoStandIn("alice", "s3cret")) {
            SQLException e = assertThrows(SQLException.class, () -> firstPost(idp, "AuthScheme=OKTA;Password=guess"));
            // A rejected password surfaces as an SQLException whose message ends with the
            // provider's failure.
            assertTrue(e.getMessage().endsWith(": Authentication failed"), e.getMessage());
            // AzureAD needs Resource inside SSOProperties; with no SSOProperties the connection
            // fails before signing in.
            e = assertThrows(SQLException.class, () -> firstPost(idp, "AuthScheme=AzureAD;OAuthAccessToken=" + idp.accessToken));
            assertEquals("The 'Resource' is not specified inside SSOProperties connection property.", e.getMessage());
        }
    }
}
