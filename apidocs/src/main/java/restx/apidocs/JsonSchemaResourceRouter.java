/*
 * Exposes one admin HTTP route, GET /@/api-docs/schemas/{fqcn}, that returns the string produced
 * by JsonSchemaResource for the class name in the path. The constructor builds the route inline as
 * an anonymous StdEntityRoute and passes it to the RestxRouter superclass under the "restx-admin"
 * group. At request time the route checks security, then calls the resource. The same route also
 * supplies its own API-docs description, declaring the fqcn path parameter and a string response.
 */
package restx.apidocs;

import com.google.common.base.Optional;

import java.io.IOException;

import javax.validation.Validator;

import restx.RestxLogLevel;
import restx.RestxRequest;
import restx.RestxRequestMatch;
import restx.RestxResponse;
import restx.RestxRoute;
import restx.RestxRouter;
import restx.converters.MainStringConverter;
import restx.description.OperationDescription;
import restx.description.OperationParameterDescription;
import restx.endpoint.Endpoint;
import restx.endpoint.EndpointParameterMapperRegistry;
import restx.entity.EntityRequestBodyReaderRegistry;
import restx.entity.EntityResponseWriterRegistry;
import restx.entity.StdEntityRoute;
import restx.factory.Component;
import restx.http.HttpStatus;
import restx.security.PermissionFactory;
import restx.security.RestxSecurityManager;

@Component(priority = 0)
public class JsonSchemaResourceRouter extends RestxRouter {
    public JsonSchemaResourceRouter(final JsonSchemaResource resource,
                                    EntityRequestBodyReaderRegistry readerRegistry,
                                    EntityResponseWriterRegistry writerRegistry,
                                    MainStringConverter converter,
                                    PermissionFactory pf,
                                    Optional<Validator> validator,
                                    final RestxSecurityManager securityManager,
                                    EndpointParameterMapperRegistry paramMapperRegistry) {
        // The router holds exactly one route, so this is the only operation it matches and
        // describes.
        super("restx-admin", "JsonSchemaResourceRouter",
                new RestxRoute[]{new StdEntityRoute<Void, String>(
                    "restx-admin#JsonSchemaResource#getJsonSchema",
                    readerRegistry.build(Void.class, Optional.<String>absent()),
                    writerRegistry.build(String.class, Optional.<String>absent()),
                    Endpoint.of("GET", "/@/api-docs/schemas/{fqcn}"), HttpStatus.OK,
                    RestxLogLevel.DEFAULT, pf, paramMapperRegistry) {
                    @Override
                    protected Optional<String> doRoute(RestxRequest req, RestxResponse resp, RestxRequestMatch match, Void entity) throws IOException {
                        // The authentication check runs before the resource is called, so no
                        // schema is computed for a request that fails it.
                        securityManager.check(req, match, isAuthenticated());
                        // For GET /@/api-docs/schemas/com.example.Foo the path param is
                        // "com.example.Foo". Guava's Optional.of throws if the resource returns
                        // null.
                        return Optional.of(resource.getJsonSchema(match.getPathParam("fqcn")));
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        // The superclass fills the generic description first; the lines below then
                        // add the path parameter and response type it cannot infer.
                        super.describeOperation(operation);
                        OperationParameterDescription fqcnParam = new OperationParameterDescription();
                        fqcnParam.name = "fqcn";
                        fqcnParam.paramType = OperationParameterDescription.ParamType.path;
                        fqcnParam.dataType = "string";
                        fqcnParam.schemaKey = "";
                        fqcnParam.required = true;
                        operation.parameters.add(fqcnParam);
                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.outEntitySchemaKey = "";
                        // Points the docs at the resource method that actually serves this route.
                        operation.sourceLocation = "restx.apidocs.JsonSchemaResource#getJsonSchema(java.lang.String)";
                    }
                }}
        );
    }
}
