/*
 * These tests call ParametersResource's routes over HTTP through one TestServer, started once for
 * the class and stopped after it. Text routes are compared as whole bodies, and collection routes
 * are parsed as JSON string arrays. For a missing required parameter, the tests check only that
 * the body names it, not the status. The last test reads the router's description of its first
 * route through a Factory, without HTTP.
 */
package galmeza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableSet;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import restx.description.DescribableRoute;
import restx.description.OperationDescription;
import restx.description.OperationParameterDescription;
import restx.factory.Factory;

public class ParametersResourceRouterTest {
    /**
     * The three dates are written in the same ISO form the server prints, so an echoed value
     * compares equal to the text sent.
     */
    private static final String D1 = "2026-12-12T10:00:00.000Z";
    private static final String D2 = "2025-01-01T00:00:00.000Z";
    private static final String D3 = "2024-06-01T12:30:00.000Z";

    private static TestServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TestServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void startedServerAnswersPathParams() throws Exception {
        // The segment 12z yields c=12 and d=z. The test below shows that zz in that place matches
        // no route and gives 404.
        HttpResponse<String> response = server.get("/params/path/x/y/12z/w");
        assertEquals(200, response.statusCode());
        // Text answers end with a newline.
        assertEquals("a=x _b=y c=12 d=z e=w\n", response.body());
        assertEquals(404, server.get("/params/path/x/y/zz/w").statusCode());
    }

    @Test
    public void queryParamsTellAbsentFromPresent() throws Exception {
        assertEquals("a=x b=Optional.absent()\n", server.get("/params/query/withOptionalString?a=x").body());
        assertEquals("a=x b=Optional.of(y)\n", server.get("/params/query/withOptionalString?a=x&b=y").body());
        assertEquals("a=" + D1 + " b=Optional.absent()\n", server.get("/params/query/withOptionalDate?a=" + D1).body());
        assertEquals("a=" + D1 + " b=Optional.of(" + D2 + ")\n",
                server.get("/params/query/withOptionalDate?a=" + D1 + "&b=" + D2).body());
        // A missing required query parameter gives a message naming it.
        assertTrue(server.get("/params/query/withOptionalString?b=y").body().contains("QUERY param <a> is required"));
        assertTrue(server.get("/params/query/withOptionalDate").body().contains("QUERY param <a> is required"));
    }

    @Test
    public void bodyIsEchoedAndRequiredOnlyOnMandatoryPost() throws Exception {
        HttpResponse<String> mandatory = server.post("/params/mandatoryPost", "{\"value\":\"v\"}");
        assertEquals(200, mandatory.statusCode());
        assertEquals("{\"value\":\"v\"}", mandatory.body());
        // Without a body, mandatoryPost refuses the call, while optionalPost below answers the
        // default POJO.
        assertTrue(server.post("/params/mandatoryPost", null).body().contains("body param <pojo> is required"));
        assertEquals("{\"value\":\"v\"}", server.post("/params/optionalPost", "{\"value\":\"v\"}").body());
        HttpResponse<String> optional = server.post("/params/optionalPost", null);
        assertEquals(200, optional.statusCode());
        assertEquals("{\"value\":null}", optional.body());
    }

    @Test
    public void multiValuedStringsConcatenateAndSetsUnite() throws Exception {
        assertMultiValued("String", "a", "b", "c");
    }

    @Test
    public void multiValuedJodaDatesConcatenateAndSetsUnite() throws Exception {
        assertMultiValued("JodaDates", D1, D2, D3);
    }

    /** Sends params=v1&params=v2&otherParams=v2&otherParams=v3, then nothing, to the six routes of a kind. */
    private static void assertMultiValued(String kind, String v1, String v2, String v3) throws Exception {
        // v2 appears under both names, so the list routes return four values and the set route
        // returns three.
        String query = "?params=" + v1 + "&params=" + v2 + "&otherParams=" + v2 + "&otherParams=" + v3;
        // These five routes keep order and duplicates. The set route is checked apart because its
        // union drops the repeated v2.
        for (String route : new String[] {"list", "iterable", "arrayed", "optionalIterable", "optionalArrayed"}) {
            String path = "/params/" + route + kind + "Params";
            assertEquals(path, Arrays.asList(v1, v2, v2, v3), values(server.get(path + query)));
            // With no parameters at all, each route answers an empty array rather than an error.
            assertEquals(path, Arrays.asList(), values(server.get(path)));
        }
        String setPath = "/params/set" + kind + "Params";
        List<String> set = values(server.get(setPath + query));
        assertEquals(3, set.size());
        // The set is compared as a HashSet because the order of its elements is not checked.
        assertEquals(ImmutableSet.of(v1, v2, v3), new HashSet<>(set));
        assertEquals(Arrays.asList(), values(server.get(setPath)));
    }

    private static List<String> values(HttpResponse<String> response) throws Exception {
        // The body is the failure message, so a wrong status shows what the server answered before
        // parsing fails.
        assertEquals(response.body(), 200, response.statusCode());
        // Dates come back as JSON strings, so they compare with D1 to D3 as text.
        return Arrays.asList(new ObjectMapper().readValue(response.body(), String[].class));
    }

    @Test
    public void headersTellAbsentFromPresent() throws Exception {
        // The Date header is in HTTP-date form and comes back as the raw string inside
        // Optional.of.
        String date = "Sat, 12 Dec 2026 05:00:00 GMT";
        assertEquals("X-A=a X-B=Optional.of(" + D1 + ") Date=Optional.of(" + date + ")\n",
                server.get("/params/headers", "X-A", "a", "X-B", D1, "Date", date).body());
        assertEquals("X-A=a X-B=Optional.absent() Date=Optional.absent()\n",
                server.get("/params/headers", "X-A", "a").body());
        // Without X-A the route refuses, naming that header.
        assertTrue(server.get("/params/headers").body().contains("HEADER param <X-A> is required"));
    }

    @Test
    public void paramsUsingAnnotationsReadTheRequestToo() throws Exception {
        // TestServer adds /api to each path, yet restxPath starts at /params, below the servlet's
        // mapping.
        assertEquals("path=p query=q restxPath=/params/usingAnnotations/p\n",
                server.get("/params/usingAnnotations/p?query=q").body());
        assertTrue(server.get("/params/usingAnnotations/p").body().contains("QUERY param <query> is required"));
    }

    @Test
    public void pathParamsRouteDescribesItsParametersInOrder() {
        OperationDescription operation;
        // The Factory is closed when the block ends, and the description read inside it is used
        // afterwards.
        try (Factory factory = Factory.newInstance()) {
            ParametersResourceRouter router = factory.getComponent(ParametersResourceRouter.class);
            // The test relies on the router listing the pathparams route first.
            operation = ((DescribableRoute) router.getRoutes().get(0)).describe().iterator().next().operations.get(0);
        }
        List<String> names = new ArrayList<>();
        for (OperationParameterDescription parameter : operation.parameters) {
            assertEquals(OperationParameterDescription.ParamType.path, parameter.paramType);
            names.add(parameter.name);
        }
        assertEquals(Arrays.asList("a", "_b", "c", "d", "e"), names);
        // sourceLocation names the resource method with the full types of its parameters.
        assertEquals("galmeza.core.ParametersResource#pathparams(java.lang.String,java.lang.String,"
                + "java.lang.String,java.lang.String,java.lang.String)", operation.sourceLocation);
    }
}
