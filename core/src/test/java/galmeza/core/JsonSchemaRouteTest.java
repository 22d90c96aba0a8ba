/*
 * These tests show that the schema route answers only a signed-in admin. They set the admin
 * password as a system property before any server starts and clear it after the shared server
 * stops. One test starts a second server with the property cleared and restores the property in a
 * finally block. Requests carry an HTTP Basic header built from the admin name and a chosen
 * password.
 */
package galmeza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Optional;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import restx.security.DefaultCookieSigner;
import restx.security.SignatureKey;

public class JsonSchemaRouteTest {
    private static final String PASSWORD = "test-password";
    /**
     * The class name, in the form the routers write it, is appended to this prefix.
     */
    private static final String SCHEMAS = "/@/api-docs/schemas/";

    private static TestServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty(AppModule.ADMIN_PASSWORD_SETTING, PASSWORD);
        server = new TestServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        System.clearProperty(AppModule.ADMIN_PASSWORD_SETTING);
    }

    /**
     * The header is "Basic " followed by the Base64 of "name:password" in UTF-8, for example of
     * "admin:test-password".
     */
    private static String basic(String name, String password) {
        return "Basic " + Base64.getEncoder().encodeToString((name + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The caller always signs in as the admin, and only the password varies.
     */
    private static HttpResponse<String> getSchema(TestServer on, String fqcn, String password) throws Exception {
        return on.get(SCHEMAS + fqcn, "Authorization", basic(AppModule.ADMIN_NAME, password));
    }

    @Test
    public void signedInAdminReadsSchemasOfTheKeysTheRoutersWrite() throws Exception {
        // This nested class is named with dots, and JsonSchemaResource resolves it by turning its
        // last '.' into '$'.
        HttpResponse<String> pojo = getSchema(server, "galmeza.core.ParametersResource.POJO", PASSWORD);
        assertEquals(200, pojo.statusCode());
        assertTrue(pojo.body(), pojo.body().contains("\"type\":\"object\""));
        assertTrue(pojo.body(), pojo.body().contains("\"properties\":{\"value\":{\"type\":\"string\"}}"));
        HttpResponse<String> dateTime = getSchema(server, "org.joda.time.DateTime", PASSWORD);
        assertEquals(200, dateTime.statusCode());
        assertTrue(dateTime.body(), dateTime.body().contains("\"type\":"));
        // %5B%5D is "[]" URL-encoded, so the resource looks up the array class of DateTime.
        HttpResponse<String> dates = getSchema(server, "org.joda.time.DateTime%5B%5D", PASSWORD);
        assertEquals(200, dates.statusCode());
        assertTrue(dates.body(), dates.body().contains("\"type\":\"array\""));
    }

    @Test
    public void unknownClassIsNotFound() throws Exception {
        HttpResponse<String> response = getSchema(server, "galmeza.core.NoSuchClass", PASSWORD);
        assertEquals(404, response.statusCode());
        // The 404 body names the class that was asked for.
        assertTrue(response.body(), response.body().contains("galmeza.core.NoSuchClass"));
    }

    @Test
    public void callersNotSignedInAreRefused() throws Exception {
        assertEquals(401, server.get(SCHEMAS + "galmeza.core.ParametersResource.POJO").statusCode());
        assertEquals(401, getSchema(server, "galmeza.core.ParametersResource.POJO", "wrong").statusCode());
        String session = "{\"principal\":\"admin\",\"_expires\":\"2100-01-01T00:00:00.000Z\"}";
        // This signs a session cookie with the framework's default key, which the server must
        // refuse because AppModule signs sessions with a key drawn at each start.
        String signedWithDefaultKey = new DefaultCookieSigner(Optional.<SignatureKey>absent()).sign(session);
        // The quotes of the session JSON are escaped inside the quoted cookie value.
        assertEquals(401, server.get(SCHEMAS + "org.joda.time.DateTime", "Cookie", "RestxSession=\""
                + session.replace("\"", "\\\"") + "\"; RestxSessionSignature=\"" + signedWithDefaultKey + "\"").statusCode());
    }

    @Test
    public void withoutThePasswordSettingNobodySignsIn() throws Exception {
        // With the setting cleared, the new server gives the admin a random password.
        System.clearProperty(AppModule.ADMIN_PASSWORD_SETTING);
        TestServer unset = new TestServer();
        try {
            // An open route still answers, which shows that this server is up and that only
            // sign-in fails.
            assertEquals(200, unset.get("/params/listStringParams").statusCode());
            assertEquals(401, getSchema(unset, "org.joda.time.DateTime", "").statusCode());
            assertEquals(401, getSchema(unset, "org.joda.time.DateTime", PASSWORD).statusCode());
        } finally {
            unset.stop();
            // The setting is restored for any test that runs after this one.
            System.setProperty(AppModule.ADMIN_PASSWORD_SETTING, PASSWORD);
        }
    }
}
