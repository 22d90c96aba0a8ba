/*
 * Connects the HTTP endpoints of a ParametersResource instance to a RESTX router, with one
 * StdEntityRoute per endpoint. Each route pairs an HTTP method and path template with a doRoute
 * body and a describeOperation body. On each request, doRoute runs the security check first. It
 * then reads each parameter from the path, query string, headers or request body, rejects missing
 * required ones, passes each value through the optional validator, calls the matching resource
 * method and wraps its result in Optional. describeOperation records the same parameters, their
 * kinds, types and required flags into an OperationDescription, together with the entity types and
 * a GET or POST annotation built in code. All routes share the collaborators given to the
 * constructor and keep no state of their own between requests.
 */
package galmeza.core;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

import javax.validation.Validator;

import org.joda.time.DateTime;

import restx.RestxLogLevel;
import restx.RestxRequest;
import restx.RestxRequestMatch;
import restx.RestxResponse;
import restx.RestxRoute;
import restx.RestxRouter;
import restx.annotations.GET;
import restx.annotations.POST;
import restx.common.TypeReference;
import restx.common.Types;
import restx.converters.MainStringConverter;
import restx.description.OperationDescription;
import restx.description.OperationParameterDescription;
import restx.endpoint.Endpoint;
import restx.endpoint.EndpointParameterKind;
import restx.endpoint.EndpointParameterMapperRegistry;
import restx.entity.EntityRequestBodyReaderRegistry;
import restx.entity.EntityResponseWriterRegistry;
import restx.entity.StdEntityRoute;
import restx.exceptions.WrappedCheckedException;
import restx.factory.Component;
import restx.factory.ParamDef;
import restx.http.HttpStatus;
import restx.security.PermissionFactory;
import restx.security.RestxSecurityManager;
import restx.validation.Validations;

/**
 * Declared as a restx.factory component, so the factory builds it with the constructor below; the
 * priority value is passed as written.
 */
@Component(priority = 0)
public class ParametersResourceRouter extends RestxRouter {
    /**
     * Each parameter is final because the anonymous route classes below capture resource,
     * validator and securityManager in their doRoute bodies. Java only lets anonymous classes
     * capture locals that are final or effectively final. The registries and the permission
     * factory are consumed while the route array is built, before any request arrives.
     */
    public ParametersResourceRouter(final ParametersResource resource, final EntityRequestBodyReaderRegistry readerRegistry, final EntityResponseWriterRegistry writerRegistry, final MainStringConverter converter, final PermissionFactory pf, final Optional<Validator> validator, final RestxSecurityManager securityManager, final EndpointParameterMapperRegistry paramMapperRegistry) {
        // The super call names the group "default" and this router, and hands over every route in
        // one array built at construction time. Each StdEntityRoute<In, Out> gets an id of the
        // form group#resource#method, a body reader built for In (Void when no body is read), a
        // writer built for Out, the method and path template, status OK, the default log level and
        // ParamDefs. The empty anonymous TypeReference subclasses keep full generic types readable
        // at runtime. Here the five ParamDefs a, _b, c, d, e follow the template's placeholders,
        // and the Java literal {c:\\d+} carries the regex \d+ (one or more digits) for c.
        super("default", "ParametersResourceRouter", new RestxRoute[] {new StdEntityRoute<Void, String>("default#ParametersResource#pathparams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/params/path/{a}/:_b/{c:\\d+}:d/{e}"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<String>() {}, "a"),ParamDef.of(new TypeReference<String>() {}, "_b"),ParamDef.of(new TypeReference<String>() {}, "c"),ParamDef.of(new TypeReference<String>() {}, "d"),ParamDef.of(new TypeReference<String>() {}, "e")}) {
            // Every doRoute in this router follows the same steps: security check, then parameter
            // mapping, null checks for required values, validation, the resource call and wrapping
            // in Optional. The entity argument is typed Void here because this GET route reads no
            // body, and the body never uses it.
            @Override
            protected Optional<String> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                // The check runs before any parameter is mapped. If it throws, no path value is
                // read and pathparams is never called, so a refused request cannot trigger
                // conversion or validation work.
                securityManager.check(req, match, open());
                // Only mapping, validation and the resource call sit inside the try, so exceptions
                // from the security check above are not caught or wrapped here.
                try {
                    // Java evaluates arguments left to right, so a is mapped, null-checked and
                    // validated before _b, then c, d and e. With both a and c missing, the
                    // NullPointerException carries "PATH param <a> is required" and c is never
                    // examined. checkNotNull runs before checkValid, so the validator never
                    // receives null for these required values. Optional.of throws
                    // NullPointerException if pathparams itself returns null.
                    return Optional.of(resource.pathparams(Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "a", req, match, EndpointParameterKind.PATH), "PATH param <a> is required")), Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "_b", req, match, EndpointParameterKind.PATH), "PATH param <_b> is required")), Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "c", req, match, EndpointParameterKind.PATH), "PATH param <c> is required")), Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "d", req, match, EndpointParameterKind.PATH), "PATH param <d> is required")), Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "e", req, match, EndpointParameterKind.PATH), "PATH param <e> is required"))));
                } catch (RuntimeException _e) {
                    // Runtime exceptions, including the NullPointerException from a missing
                    // parameter, leave unchanged. This clause must come first: Java rejects a
                    // RuntimeException catch placed after an Exception catch as unreachable, and
                    // without it they would be wrapped below.
                    throw _e;
                } catch (Exception _e) {
                    // Every remaining exception, including an IOException that doRoute declares,
                    // is wrapped. WrappedCheckedException must therefore be unchecked, because
                    // doRoute's throws clause names only IOException. Callers catching IOException
                    // will see the wrapper instead.
                    throw new WrappedCheckedException(_e);
                }
            }

            // Builds the description of this operation for API listings. It adds one entry per
            // parameter, in the order pathparams takes them, and then sets the entity, response
            // and annotation fields.
            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    // The super call comes first. Any value it gives the fields assigned later in
                    // this block is replaced by those assignments, while parameters are appended
                    // after whatever entries it adds.
                    super.describeOperation(operation);
                    {
                        // Each parameter description is built in its own block so every local
                        // stays scoped to that block, and is added only after all its fields are
                        // set.
                        OperationParameterDescription a = new OperationParameterDescription();
                        a.name = "a";
                        a.paramType = OperationParameterDescription.ParamType.path;
                        a.dataType = "string";
                        a.schemaKey = "";
                        // Marked required because doRoute rejects a null value for a with
                        // checkNotNull. The other four path parameters below follow the same rule.
                        a.required = true;
                        operation.parameters.add(a);
                    }
                    {
                        OperationParameterDescription _b = new OperationParameterDescription();
                        _b.name = "_b";
                        _b.paramType = OperationParameterDescription.ParamType.path;
                        _b.dataType = "string";
                        _b.schemaKey = "";
                        _b.required = true;
                        operation.parameters.add(_b);
                    }
                    {
                        OperationParameterDescription c = new OperationParameterDescription();
                        c.name = "c";
                        c.paramType = OperationParameterDescription.ParamType.path;
                        c.dataType = "string";
                        c.schemaKey = "";
                        c.required = true;
                        operation.parameters.add(c);
                    }
                    {
                        OperationParameterDescription d = new OperationParameterDescription();
                        d.name = "d";
                        d.paramType = OperationParameterDescription.ParamType.path;
                        d.dataType = "string";
                        d.schemaKey = "";
                        d.required = true;
                        operation.parameters.add(d);
                    }
                    {
                        OperationParameterDescription e = new OperationParameterDescription();
                        e.name = "e";
                        e.paramType = OperationParameterDescription.ParamType.path;
                        e.dataType = "string";
                        e.schemaKey = "";
                        e.required = true;
                        operation.parameters.add(e);
                    }
                    // The response is described as "string", which matches the String writer
                    // passed to this route and outEntityType set just below.
                    operation.responseClass = "string";
                    operation.inEntitySchemaKey = "";
                    // Void as in-entity type mirrors the reader built for Void.class, stating that
                    // this route reads no body.
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = String.class;
                    // Points at the resource method with fully qualified parameter types. The five
                    // String parameters match the five values passed by doRoute in the same order.
                    operation.sourceLocation = "galmeza.core.ParametersResource#pathparams(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)";
                    // The GET annotation is an anonymous implementation of the annotation
                    // interface, which Java allows. The list built here holds exactly this one
                    // annotation, and its value must be kept equal to the Endpoint template above
                    // when the path changes.
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        // Returns GET.class so code reading the annotations list can tell the kind
                        // of annotation without reflection on a real declaration.
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            // Same template string as Endpoint.of for this route, including the
                            // escaped \d+ constraint on c.
                            return "/params/path/{a}/:_b/{c:\\d+}:d/{e}";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, String>("default#ParametersResource#queryparams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/params/query/withOptionalString"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<String>() {}, "a"),ParamDef.of(new TypeReference<String>() {}, "b")}) {
            // Reads two query parameters: a is required and b is optional. The Optional for b is
            // built here, before the resource is called.
            @Override
            protected Optional<String> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // For ?a=x with no b, the resource receives queryparams("x",
                    // Optional.absent()). Optional.fromNullable turns a null mapping result into
                    // absent. The validator does see a null b, because checkValid runs inside
                    // fromNullable with no null check in front of it. A missing a fails first with
                    // "QUERY param <a> is required".
                    return Optional.of(resource.queryparams(Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "a", req, match, EndpointParameterKind.QUERY), "QUERY param <a> is required")), Optional.fromNullable(Validations.checkValid(validator, mapQueryObjectFromRequest(String.class, "b", req, match, EndpointParameterKind.QUERY)))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription a = new OperationParameterDescription();
                        a.name = "a";
                        a.paramType = OperationParameterDescription.ParamType.query;
                        a.dataType = "string";
                        a.schemaKey = "";
                        a.required = true;
                        operation.parameters.add(a);
                    }
                    {
                        OperationParameterDescription b = new OperationParameterDescription();
                        b.name = "b";
                        b.paramType = OperationParameterDescription.ParamType.query;
                        b.dataType = "string";
                        b.schemaKey = "";
                        // Not required, which matches the Optional wrapping of b in doRoute. A
                        // client that omits b still reaches queryparams.
                        b.required = false;
                        operation.parameters.add(b);
                    }
                    operation.responseClass = "string";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = String.class;
                    // The recorded signature includes the Guava Optional wrapper of the second
                    // parameter, mirroring the fromNullable call in doRoute.
                    operation.sourceLocation = "galmeza.core.ParametersResource#queryparams(java.lang.String,com.google.common.base.Optional<java.lang.String>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/query/withOptionalString";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, String>("default#ParametersResource#queryparams2", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/params/query/withOptionalDate"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<DateTime>() {}, "a"),ParamDef.of(new TypeReference<DateTime>() {}, "b")}) {
            // Same shape as the string query route, but both values are mapped to joda DateTime.
            // Conversion from the query text therefore happens inside the mapping call, before
            // checkNotNull and the validator see the value.
            @Override
            protected Optional<String> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // a is mapped with DateTime.class and must be present, otherwise "QUERY param
                    // <a> is required" is thrown. b becomes Optional.absent() when mapping yields
                    // null. Order is a first, then b.
                    return Optional.of(resource.queryparams2(Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(DateTime.class, "a", req, match, EndpointParameterKind.QUERY), "QUERY param <a> is required")), Optional.fromNullable(Validations.checkValid(validator, mapQueryObjectFromRequest(DateTime.class, "b", req, match, EndpointParameterKind.QUERY)))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription a = new OperationParameterDescription();
                        a.name = "a";
                        a.paramType = OperationParameterDescription.ParamType.query;
                        // Dates are described with dataType "Date" and a schemaKey naming the joda
                        // class. The ParamDefs declare the same DateTime type for both a and b.
                        a.dataType = "Date";
                        a.schemaKey = "org.joda.time.DateTime";
                        a.required = true;
                        operation.parameters.add(a);
                    }
                    {
                        OperationParameterDescription b = new OperationParameterDescription();
                        b.name = "b";
                        b.paramType = OperationParameterDescription.ParamType.query;
                        b.dataType = "Date";
                        b.schemaKey = "org.joda.time.DateTime";
                        // Optional, matching the Optional<DateTime> second parameter of
                        // queryparams2.
                        b.required = false;
                        operation.parameters.add(b);
                    }
                    operation.responseClass = "string";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = String.class;
                    operation.sourceLocation = "galmeza.core.ParametersResource#queryparams2(org.joda.time.DateTime,com.google.common.base.Optional<org.joda.time.DateTime>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/query/withOptionalDate";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<ParametersResource.POJO, ParametersResource.POJO>("default#ParametersResource#optionalPostContent", readerRegistry.build(ParametersResource.POJO.class, Optional.absent()), writerRegistry.build(ParametersResource.POJO.class, Optional.absent()), Endpoint.of("POST", "/params/optionalPost"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {}) {
            // Body route: entity is the POJO already read by the reader built for
            // ParametersResource.POJO. The ParamDef array is empty because no value comes from
            // path, query or header mapping.
            @Override
            protected Optional<ParametersResource.POJO> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final ParametersResource.POJO entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // A null entity becomes Optional.absent(), so optionalPostContent is called
                    // even without a body. Validation runs on the entity before wrapping, so a
                    // present body is validated and then wrapped. The returned POJO goes to the
                    // POJO writer.
                    return Optional.of(resource.optionalPostContent(Optional.fromNullable(Validations.checkValid(validator, entity))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription pojo = new OperationParameterDescription();
                        pojo.name = "pojo";
                        pojo.paramType = OperationParameterDescription.ParamType.body;
                        pojo.dataType = "POJO";
                        pojo.schemaKey = "galmeza.core.ParametersResource.POJO";
                        // Not required, which matches the fromNullable wrapping of the entity in
                        // doRoute.
                        pojo.required = false;
                        operation.parameters.add(pojo);
                    }
                    operation.responseClass = "POJO";
                    // The in and out schema keys both name the nested POJO class, since the same
                    // type is read and written.
                    operation.inEntitySchemaKey = "galmeza.core.ParametersResource.POJO";
                    operation.inEntityType = ParametersResource.POJO.class;
                    operation.outEntitySchemaKey = "galmeza.core.ParametersResource.POJO";
                    operation.outEntityType = ParametersResource.POJO.class;
                    operation.sourceLocation = "galmeza.core.ParametersResource#optionalPostContent(com.google.common.base.Optional<galmeza.core.ParametersResource.POJO>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new POST() {
                        @Override
                        public Class<POST> annotationType() {
                            return POST.class;
                        }

                        @Override
                        public String value() {
                            return "/params/optionalPost";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<ParametersResource.POJO, ParametersResource.POJO>("default#ParametersResource#postContent", readerRegistry.build(ParametersResource.POJO.class, Optional.absent()), writerRegistry.build(ParametersResource.POJO.class, Optional.absent()), Endpoint.of("POST", "/params/mandatoryPost"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {}) {
            // Same reader and writer types as the optional body route, but here a missing body is
            // an error instead of an absent Optional.
            @Override
            protected Optional<ParametersResource.POJO> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final ParametersResource.POJO entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // A null entity throws NullPointerException with "body param <pojo> is
                    // required". It leaves through the RuntimeException clause unchanged, and
                    // postContent is never called. Otherwise the entity is validated and passed on
                    // directly.
                    return Optional.of(resource.postContent(Validations.checkValid(validator, Preconditions.checkNotNull(entity, "body param <pojo> is required"))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription pojo = new OperationParameterDescription();
                        pojo.name = "pojo";
                        pojo.paramType = OperationParameterDescription.ParamType.body;
                        pojo.dataType = "POJO";
                        pojo.schemaKey = "galmeza.core.ParametersResource.POJO";
                        // Required, unlike the optional body route above, matching the
                        // checkNotNull in doRoute.
                        pojo.required = true;
                        operation.parameters.add(pojo);
                    }
                    operation.responseClass = "POJO";
                    operation.inEntitySchemaKey = "galmeza.core.ParametersResource.POJO";
                    operation.inEntityType = ParametersResource.POJO.class;
                    operation.outEntitySchemaKey = "galmeza.core.ParametersResource.POJO";
                    operation.outEntityType = ParametersResource.POJO.class;
                    operation.sourceLocation = "galmeza.core.ParametersResource#postContent(galmeza.core.ParametersResource.POJO)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new POST() {
                        @Override
                        public Class<POST> annotationType() {
                            return POST.class;
                        }

                        @Override
                        public String value() {
                            return "/params/mandatoryPost";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, List<String>>("default#ParametersResource#listStringParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(Types.newParameterizedType(List.class, new Type[] {String.class}), Optional.absent()), Endpoint.of("GET", "/params/listStringParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<List<String>>() {}, "params"),ParamDef.of(new TypeReference<List<String>>() {}, "otherParams")}) {
            // Multi-valued query route. Each of params and otherParams is read as a List, and the
            // writer was built from Types.newParameterizedType because a class literal cannot name
            // List<String>.
            @Override
            protected Optional<List<String>> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // Only the raw List.class is passed to the mapping call, while the element
                    // type String is carried by the ParamDefs given to the constructor. The last
                    // argument is a supplier that gives the mapping an empty fallback. Unlike
                    // single-valued routes, there is no checkNotNull here, so no "is required"
                    // error comes from this line.
                    return Optional.of(resource.listStringParams(Validations.checkValid(validator, mapQueryObjectFromRequest(List.class, "params", req, match, EndpointParameterKind.QUERY, EMPTY_LIST_SUPPLIER)), Validations.checkValid(validator, mapQueryObjectFromRequest(List.class, "otherParams", req, match, EndpointParameterKind.QUERY, EMPTY_LIST_SUPPLIER))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription params = new OperationParameterDescription();
                        params.name = "params";
                        params.paramType = OperationParameterDescription.ParamType.query;
                        // Lists are described in the "LIST[...]" form, with the element type
                        // inside the brackets.
                        params.dataType = "LIST[string]";
                        params.schemaKey = "";
                        params.required = true;
                        operation.parameters.add(params);
                    }
                    {
                        OperationParameterDescription otherParams = new OperationParameterDescription();
                        otherParams.name = "otherParams";
                        otherParams.paramType = OperationParameterDescription.ParamType.query;
                        otherParams.dataType = "LIST[string]";
                        otherParams.schemaKey = "";
                        otherParams.required = true;
                        operation.parameters.add(otherParams);
                    }
                    operation.responseClass = "LIST[string]";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    // Built with the same newParameterizedType call as the writer, so the
                    // described out type matches what is written.
                    operation.outEntityType = Types.newParameterizedType(List.class, new Type[] {String.class});
                    operation.sourceLocation = "galmeza.core.ParametersResource#listStringParams(java.util.List<java.lang.String>,java.util.List<java.lang.String>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/listStringParams";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, Set<String>>("default#ParametersResource#setStringParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(Types.newParameterizedType(Set.class, new Type[] {String.class}), Optional.absent()), Endpoint.of("GET", "/params/setStringParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<Set<String>>() {}, "params"),ParamDef.of(new TypeReference<Set<String>>() {}, "otherParams")}) {
            // Same flow as the list route, but values are collected into Sets using the set
            // fallback supplier.
            @Override
            protected Optional<Set<String>> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // Any Set holds no two equal elements, so ?params=x&params=x gives
                    // setStringParams at most one "x" in params. Order of the values as sent is
                    // not guaranteed to survive either, which a list keeps. Both parameters are
                    // mapped with the raw Set.class.
                    return Optional.of(resource.setStringParams(Validations.checkValid(validator, mapQueryObjectFromRequest(Set.class, "params", req, match, EndpointParameterKind.QUERY, EMPTY_SET_SUPPLIER)), Validations.checkValid(validator, mapQueryObjectFromRequest(Set.class, "otherParams", req, match, EndpointParameterKind.QUERY, EMPTY_SET_SUPPLIER))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription params = new OperationParameterDescription();
                        params.name = "params";
                        params.paramType = OperationParameterDescription.ParamType.query;
                        // Sets are described in the "Set<...>" form, unlike the bracketed list
                        // form used by the list routes.
                        params.dataType = "Set<string>";
                        params.schemaKey = "";
                        params.required = true;
                        operation.parameters.add(params);
                    }
                    {
                        OperationParameterDescription otherParams = new OperationParameterDescription();
                        otherParams.name = "otherParams";
                        otherParams.paramType = OperationParameterDescription.ParamType.query;
                        otherParams.dataType = "Set<string>";
                        otherParams.schemaKey = "";
                        otherParams.required = true;
                        operation.parameters.add(otherParams);
                    }
                    operation.responseClass = "Set<string>";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = Types.newParameterizedType(Set.class, new Type[] {String.class});
                    operation.sourceLocation = "galmeza.core.ParametersResource#setStringParams(java.util.Set<java.lang.String>,java.util.Set<java.lang.String>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/setStringParams";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, Iterable<String>>("default#ParametersResource#iterableStringParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(Types.newParameterizedType(Iterable.class, new Type[] {String.class}), Optional.absent()), Endpoint.of("GET", "/params/iterableStringParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<Iterable<String>>() {}, "params"),ParamDef.of(new TypeReference<Iterable<String>>() {}, "otherParams")}) {
            // Iterable variant of the string collection routes. Raw Iterable.class is mapped with
            // the iterable fallback supplier, and Iterable<String> is written out.
            @Override
            protected Optional<Iterable<String>> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // params is mapped and validated before otherParams, and neither is
                    // null-checked. The iterable supplier in last position provides the fallback
                    // for each.
                    return Optional.of(resource.iterableStringParams(Validations.checkValid(validator, mapQueryObjectFromRequest(Iterable.class, "params", req, match, EndpointParameterKind.QUERY, EMPTY_ITERABLE_SUPPLIER)), Validations.checkValid(validator, mapQueryObjectFromRequest(Iterable.class, "otherParams", req, match, EndpointParameterKind.QUERY, EMPTY_ITERABLE_SUPPLIER))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription params = new OperationParameterDescription();
                        params.name = "params";
                        params.paramType = OperationParameterDescription.ParamType.query;
                        params.dataType = "LIST[string]";
                        params.schemaKey = "";
                        params.required = true;
                        operation.parameters.add(params);
                    }
                    {
                        OperationParameterDescription otherParams = new OperationParameterDescription();
                        otherParams.name = "otherParams";
                        otherParams.paramType = OperationParameterDescription.ParamType.query;
                        otherParams.dataType = "LIST[string]";
                        otherParams.schemaKey = "";
                        otherParams.required = true;
                        operation.parameters.add(otherParams);
                    }
                    operation.responseClass = "LIST[string]";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    // Iterable is described with the same "LIST[string]" data type as List, but
                    // the out type records Iterable exactly.
                    operation.outEntityType = Types.newParameterizedType(Iterable.class, new Type[] {String.class});
                    operation.sourceLocation = "galmeza.core.ParametersResource#iterableStringParams(java.lang.Iterable<java.lang.String>,java.lang.Iterable<java.lang.String>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/iterableStringParams";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, Iterable<String>>("default#ParametersResource#optionalIterableStringParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(Types.newParameterizedType(Iterable.class, new Type[] {String.class}), Optional.absent()), Endpoint.of("GET", "/params/optionalIterableStringParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<Iterable<String>>() {}, "params"),ParamDef.of(new TypeReference<Iterable<String>>() {}, "otherParams")}) {
            // Same mapping as the iterable route, but the resource method takes each collection
            // wrapped in Optional.
            @Override
            protected Optional<Iterable<String>> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // Optional.fromNullable gives absent only when the mapped value is null. Any
                    // non-null result, including an empty iterable from the fallback supplier,
                    // arrives as a present Optional. Validation runs before wrapping, on the
                    // unwrapped value.
                    return Optional.of(resource.optionalIterableStringParams(Optional.fromNullable(Validations.checkValid(validator, mapQueryObjectFromRequest(Iterable.class, "params", req, match, EndpointParameterKind.QUERY, EMPTY_ITERABLE_SUPPLIER))), Optional.fromNullable(Validations.checkValid(validator, mapQueryObjectFromRequest(Iterable.class, "otherParams", req, match, EndpointParameterKind.QUERY, EMPTY_ITERABLE_SUPPLIER)))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription params = new OperationParameterDescription();
                        params.name = "params";
                        params.paramType = OperationParameterDescription.ParamType.query;
                        params.dataType = "LIST[string]";
                        params.schemaKey = "";
                        // Not required, which matches the Optional parameters of
                        // optionalIterableStringParams.
                        params.required = false;
                        operation.parameters.add(params);
                    }
                    {
                        OperationParameterDescription otherParams = new OperationParameterDescription();
                        otherParams.name = "otherParams";
                        otherParams.paramType = OperationParameterDescription.ParamType.query;
                        otherParams.dataType = "LIST[string]";
                        otherParams.schemaKey = "";
                        otherParams.required = false;
                        operation.parameters.add(otherParams);
                    }
                    operation.responseClass = "LIST[string]";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = Types.newParameterizedType(Iterable.class, new Type[] {String.class});
                    operation.sourceLocation = "galmeza.core.ParametersResource#optionalIterableStringParams(com.google.common.base.Optional<java.lang.Iterable<java.lang.String>>,com.google.common.base.Optional<java.lang.Iterable<java.lang.String>>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/optionalIterableStringParams";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, String[]>("default#ParametersResource#arrayedStringParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String[].class, Optional.absent()), Endpoint.of("GET", "/params/arrayedStringParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<String[]>() {}, "params"),ParamDef.of(new TypeReference<String[]>() {}, "otherParams")}) {
            // Array route. String[].class is a reifiable type, so it is passed directly to mapping
            // and to the writer with no raw type or newParameterizedType.
            @Override
            protected Optional<String[]> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // Each Suppliers.ofInstance wraps a new zero-length array, created again for
                    // each parameter on each request. The two parameters therefore never share one
                    // fallback instance. The supplier returns that same array every time it is
                    // asked within the call.
                    return Optional.of(resource.arrayedStringParams(Validations.checkValid(validator, mapQueryObjectFromRequest(String[].class, "params", req, match, EndpointParameterKind.QUERY, Suppliers.<String[]>ofInstance(new String[] {}))), Validations.checkValid(validator, mapQueryObjectFromRequest(String[].class, "otherParams", req, match, EndpointParameterKind.QUERY, Suppliers.<String[]>ofInstance(new String[] {})))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription params = new OperationParameterDescription();
                        params.name = "params";
                        params.paramType = OperationParameterDescription.ParamType.query;
                        // Arrays are described with a trailing "[]" on the element type.
                        params.dataType = "string[]";
                        params.schemaKey = "";
                        params.required = true;
                        operation.parameters.add(params);
                    }
                    {
                        OperationParameterDescription otherParams = new OperationParameterDescription();
                        otherParams.name = "otherParams";
                        otherParams.paramType = OperationParameterDescription.ParamType.query;
                        otherParams.dataType = "string[]";
                        otherParams.schemaKey = "";
                        otherParams.required = true;
                        operation.parameters.add(otherParams);
                    }
                    operation.responseClass = "string[]";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    // Out type is the plain String[] class, matching the writer built for
                    // String[].class.
                    operation.outEntityType = String[].class;
                    operation.sourceLocation = "galmeza.core.ParametersResource#arrayedStringParams(java.lang.String[],java.lang.String[])";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/arrayedStringParams";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, String[]>("default#ParametersResource#optionalArrayedStringParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String[].class, Optional.absent()), Endpoint.of("GET", "/params/optionalArrayedStringParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<String[]>() {}, "params"),ParamDef.of(new TypeReference<String[]>() {}, "otherParams")}) {
            // Array route whose resource method takes Optional<String[]>. The fallback suppliers
            // are the same fresh empty arrays as in the non-optional array route.
            @Override
            protected Optional<String[]> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // fromNullable wraps each mapped array; absent appears only if mapping yields
                    // null, not for an empty array. params is handled fully before otherParams.
                    return Optional.of(resource.optionalArrayedStringParams(Optional.fromNullable(Validations.checkValid(validator, mapQueryObjectFromRequest(String[].class, "params", req, match, EndpointParameterKind.QUERY, Suppliers.<String[]>ofInstance(new String[] {})))), Optional.fromNullable(Validations.checkValid(validator, mapQueryObjectFromRequest(String[].class, "otherParams", req, match, EndpointParameterKind.QUERY, Suppliers.<String[]>ofInstance(new String[] {}))))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription params = new OperationParameterDescription();
                        params.name = "params";
                        params.paramType = OperationParameterDescription.ParamType.query;
                        params.dataType = "string[]";
                        params.schemaKey = "";
                        params.required = false;
                        operation.parameters.add(params);
                    }
                    {
                        OperationParameterDescription otherParams = new OperationParameterDescription();
                        otherParams.name = "otherParams";
                        otherParams.paramType = OperationParameterDescription.ParamType.query;
                        otherParams.dataType = "string[]";
                        otherParams.schemaKey = "";
                        otherParams.required = false;
                        operation.parameters.add(otherParams);
                    }
                    operation.responseClass = "string[]";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = String[].class;
                    operation.sourceLocation = "galmeza.core.ParametersResource#optionalArrayedStringParams(com.google.common.base.Optional<java.lang.String[]>,com.google.common.base.Optional<java.lang.String[]>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/optionalArrayedStringParams";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, List<DateTime>>("default#ParametersResource#listJodaDatesParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(Types.newParameterizedType(List.class, new Type[] {DateTime.class}), Optional.absent()), Endpoint.of("GET", "/params/listJodaDatesParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<List<DateTime>>() {}, "params"),ParamDef.of(new TypeReference<List<DateTime>>() {}, "otherParams")}) {
            // List of joda dates. The mapping call is the same raw List.class with the list
            // fallback supplier as the string list route. The DateTime element type comes only
            // from the ParamDefs.
            @Override
            protected Optional<List<DateTime>> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // The generic element type is not visible at this call. Its DateTime elements
                    // rest on the ParamDef declared as TypeReference<List<DateTime>> for each
                    // name.
                    return Optional.of(resource.listJodaDatesParams(Validations.checkValid(validator, mapQueryObjectFromRequest(List.class, "params", req, match, EndpointParameterKind.QUERY, EMPTY_LIST_SUPPLIER)), Validations.checkValid(validator, mapQueryObjectFromRequest(List.class, "otherParams", req, match, EndpointParameterKind.QUERY, EMPTY_LIST_SUPPLIER))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription params = new OperationParameterDescription();
                        params.name = "params";
                        params.paramType = OperationParameterDescription.ParamType.query;
                        // "LIST[Date]" combines the bracketed list form with the "Date" name used
                        // for single DateTime values.
                        params.dataType = "LIST[Date]";
                        params.schemaKey = "";
                        params.required = true;
                        operation.parameters.add(params);
                    }
                    {
                        OperationParameterDescription otherParams = new OperationParameterDescription();
                        otherParams.name = "otherParams";
                        otherParams.paramType = OperationParameterDescription.ParamType.query;
                        otherParams.dataType = "LIST[Date]";
                        otherParams.schemaKey = "";
                        otherParams.required = true;
                        operation.parameters.add(otherParams);
                    }
                    operation.responseClass = "LIST[Date]";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    // Matches the writer's newParameterizedType(List, DateTime) so the description
                    // and the serialized type agree.
                    operation.outEntityType = Types.newParameterizedType(List.class, new Type[] {DateTime.class});
                    operation.sourceLocation = "galmeza.core.ParametersResource#listJodaDatesParams(java.util.List<org.joda.time.DateTime>,java.util.List<org.joda.time.DateTime>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/listJodaDatesParams";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, Set<DateTime>>("default#ParametersResource#setJodaDatesParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(Types.newParameterizedType(Set.class, new Type[] {DateTime.class}), Optional.absent()), Endpoint.of("GET", "/params/setJodaDatesParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<Set<DateTime>>() {}, "params"),ParamDef.of(new TypeReference<Set<DateTime>>() {}, "otherParams")}) {
            // Set of joda dates. Equal DateTime values sent twice collapse to one entry, as any
            // Set requires.
            @Override
            protected Optional<Set<DateTime>> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // Both names use raw Set.class with the set fallback supplier and are mapped
                    // in declaration order, params then otherParams.
                    return Optional.of(resource.setJodaDatesParams(Validations.checkValid(validator, mapQueryObjectFromRequest(Set.class, "params", req, match, EndpointParameterKind.QUERY, EMPTY_SET_SUPPLIER)), Validations.checkValid(validator, mapQueryObjectFromRequest(Set.class, "otherParams", req, match, EndpointParameterKind.QUERY, EMPTY_SET_SUPPLIER))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription params = new OperationParameterDescription();
                        params.name = "params";
                        params.paramType = OperationParameterDescription.ParamType.query;
                        params.dataType = "Set<Date>";
                        params.schemaKey = "";
                        params.required = true;
                        operation.parameters.add(params);
                    }
                    {
                        OperationParameterDescription otherParams = new OperationParameterDescription();
                        otherParams.name = "otherParams";
                        otherParams.paramType = OperationParameterDescription.ParamType.query;
                        otherParams.dataType = "Set<Date>";
                        otherParams.schemaKey = "";
                        otherParams.required = true;
                        operation.parameters.add(otherParams);
                    }
                    operation.responseClass = "Set<Date>";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = Types.newParameterizedType(Set.class, new Type[] {DateTime.class});
                    operation.sourceLocation = "galmeza.core.ParametersResource#setJodaDatesParams(java.util.Set<org.joda.time.DateTime>,java.util.Set<org.joda.time.DateTime>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/setJodaDatesParams";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, Iterable<DateTime>>("default#ParametersResource#iterableJodaDatesParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(Types.newParameterizedType(Iterable.class, new Type[] {DateTime.class}), Optional.absent()), Endpoint.of("GET", "/params/iterableJodaDatesParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<Iterable<DateTime>>() {}, "params"),ParamDef.of(new TypeReference<Iterable<DateTime>>() {}, "otherParams")}) {
            // Iterable of joda dates, with raw Iterable.class mapping and the iterable fallback
            // supplier.
            @Override
            protected Optional<Iterable<DateTime>> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // No null check and no Optional here. Whatever the mapping returns, after
                    // validation, is handed directly to iterableJodaDatesParams.
                    return Optional.of(resource.iterableJodaDatesParams(Validations.checkValid(validator, mapQueryObjectFromRequest(Iterable.class, "params", req, match, EndpointParameterKind.QUERY, EMPTY_ITERABLE_SUPPLIER)), Validations.checkValid(validator, mapQueryObjectFromRequest(Iterable.class, "otherParams", req, match, EndpointParameterKind.QUERY, EMPTY_ITERABLE_SUPPLIER))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription params = new OperationParameterDescription();
                        params.name = "params";
                        params.paramType = OperationParameterDescription.ParamType.query;
                        params.dataType = "LIST[Date]";
                        // This route gives the parameter a schemaKey naming the joda class,
                        // alongside the "LIST[Date]" data type.
                        params.schemaKey = "org.joda.time.DateTime";
                        params.required = true;
                        operation.parameters.add(params);
                    }
                    {
                        OperationParameterDescription otherParams = new OperationParameterDescription();
                        otherParams.name = "otherParams";
                        otherParams.paramType = OperationParameterDescription.ParamType.query;
                        otherParams.dataType = "LIST[Date]";
                        otherParams.schemaKey = "org.joda.time.DateTime";
                        otherParams.required = true;
                        operation.parameters.add(otherParams);
                    }
                    operation.responseClass = "LIST[Date]";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    // The out schema key also names DateTime, while the out type is the
                    // parameterized Iterable<DateTime>.
                    operation.outEntitySchemaKey = "org.joda.time.DateTime";
                    operation.outEntityType = Types.newParameterizedType(Iterable.class, new Type[] {DateTime.class});
                    operation.sourceLocation = "galmeza.core.ParametersResource#iterableJodaDatesParams(java.lang.Iterable<org.joda.time.DateTime>,java.lang.Iterable<org.joda.time.DateTime>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/iterableJodaDatesParams";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, Iterable<DateTime>>("default#ParametersResource#optionalIterableJodaDatesParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(Types.newParameterizedType(Iterable.class, new Type[] {DateTime.class}), Optional.absent()), Endpoint.of("GET", "/params/optionalIterableJodaDatesParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<Iterable<DateTime>>() {}, "params"),ParamDef.of(new TypeReference<Iterable<DateTime>>() {}, "otherParams")}) {
            // Optional iterable dates. Each Iterable<DateTime> is wrapped with fromNullable before
            // the call.
            @Override
            protected Optional<Iterable<DateTime>> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // A present Optional holds whatever the mapping produced, possibly the empty
                    // fallback iterable. Only a null mapping result becomes absent. params is
                    // mapped, validated and wrapped before otherParams.
                    return Optional.of(resource.optionalIterableJodaDatesParams(Optional.fromNullable(Validations.checkValid(validator, mapQueryObjectFromRequest(Iterable.class, "params", req, match, EndpointParameterKind.QUERY, EMPTY_ITERABLE_SUPPLIER))), Optional.fromNullable(Validations.checkValid(validator, mapQueryObjectFromRequest(Iterable.class, "otherParams", req, match, EndpointParameterKind.QUERY, EMPTY_ITERABLE_SUPPLIER)))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription params = new OperationParameterDescription();
                        params.name = "params";
                        params.paramType = OperationParameterDescription.ParamType.query;
                        params.dataType = "LIST[Date]";
                        params.schemaKey = "org.joda.time.DateTime";
                        params.required = false;
                        operation.parameters.add(params);
                    }
                    {
                        OperationParameterDescription otherParams = new OperationParameterDescription();
                        otherParams.name = "otherParams";
                        otherParams.paramType = OperationParameterDescription.ParamType.query;
                        otherParams.dataType = "LIST[Date]";
                        otherParams.schemaKey = "org.joda.time.DateTime";
                        otherParams.required = false;
                        operation.parameters.add(otherParams);
                    }
                    operation.responseClass = "LIST[Date]";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "org.joda.time.DateTime";
                    operation.outEntityType = Types.newParameterizedType(Iterable.class, new Type[] {DateTime.class});
                    operation.sourceLocation = "galmeza.core.ParametersResource#optionalIterableJodaDatesParams(com.google.common.base.Optional<java.lang.Iterable<org.joda.time.DateTime>>,com.google.common.base.Optional<java.lang.Iterable<org.joda.time.DateTime>>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/optionalIterableJodaDatesParams";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, DateTime[]>("default#ParametersResource#arrayedJodaDatesParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(DateTime[].class, Optional.absent()), Endpoint.of("GET", "/params/arrayedJodaDatesParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<DateTime[]>() {}, "params"),ParamDef.of(new TypeReference<DateTime[]>() {}, "otherParams")}) {
            // Array of joda dates. DateTime[].class goes to mapping and the writer directly, as
            // with the string array route.
            @Override
            protected Optional<DateTime[]> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // Each parameter gets its own fresh zero-length DateTime array as fallback,
                    // created on each call through Suppliers.ofInstance.
                    return Optional.of(resource.arrayedJodaDatesParams(Validations.checkValid(validator, mapQueryObjectFromRequest(DateTime[].class, "params", req, match, EndpointParameterKind.QUERY, Suppliers.<DateTime[]>ofInstance(new DateTime[] {}))), Validations.checkValid(validator, mapQueryObjectFromRequest(DateTime[].class, "otherParams", req, match, EndpointParameterKind.QUERY, Suppliers.<DateTime[]>ofInstance(new DateTime[] {})))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription params = new OperationParameterDescription();
                        params.name = "params";
                        params.paramType = OperationParameterDescription.ParamType.query;
                        params.dataType = "DateTime[]";
                        // Arrays of dates are described with "DateTime[]" as data type and the
                        // array class name as schema key, rather than the "Date" name used
                        // elsewhere.
                        params.schemaKey = "org.joda.time.DateTime[]";
                        params.required = true;
                        operation.parameters.add(params);
                    }
                    {
                        OperationParameterDescription otherParams = new OperationParameterDescription();
                        otherParams.name = "otherParams";
                        otherParams.paramType = OperationParameterDescription.ParamType.query;
                        otherParams.dataType = "DateTime[]";
                        otherParams.schemaKey = "org.joda.time.DateTime[]";
                        otherParams.required = true;
                        operation.parameters.add(otherParams);
                    }
                    operation.responseClass = "DateTime[]";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "org.joda.time.DateTime[]";
                    operation.outEntityType = DateTime[].class;
                    operation.sourceLocation = "galmeza.core.ParametersResource#arrayedJodaDatesParams(org.joda.time.DateTime[],org.joda.time.DateTime[])";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/arrayedJodaDatesParams";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, DateTime[]>("default#ParametersResource#optionalArrayedJodaDatesParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(DateTime[].class, Optional.absent()), Endpoint.of("GET", "/params/optionalArrayedJodaDatesParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<DateTime[]>() {}, "params"),ParamDef.of(new TypeReference<DateTime[]>() {}, "otherParams")}) {
            // Optional array of dates, combining the fresh empty-array fallback with Optional
            // wrapping per parameter.
            @Override
            protected Optional<DateTime[]> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // fromNullable makes absent only from null, so a present but empty DateTime
                    // array still reaches the resource as a present Optional.
                    return Optional.of(resource.optionalArrayedJodaDatesParams(Optional.fromNullable(Validations.checkValid(validator, mapQueryObjectFromRequest(DateTime[].class, "params", req, match, EndpointParameterKind.QUERY, Suppliers.<DateTime[]>ofInstance(new DateTime[] {})))), Optional.fromNullable(Validations.checkValid(validator, mapQueryObjectFromRequest(DateTime[].class, "otherParams", req, match, EndpointParameterKind.QUERY, Suppliers.<DateTime[]>ofInstance(new DateTime[] {}))))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        OperationParameterDescription params = new OperationParameterDescription();
                        params.name = "params";
                        params.paramType = OperationParameterDescription.ParamType.query;
                        params.dataType = "DateTime[]";
                        params.schemaKey = "org.joda.time.DateTime[]";
                        params.required = false;
                        operation.parameters.add(params);
                    }
                    {
                        OperationParameterDescription otherParams = new OperationParameterDescription();
                        otherParams.name = "otherParams";
                        otherParams.paramType = OperationParameterDescription.ParamType.query;
                        otherParams.dataType = "DateTime[]";
                        otherParams.schemaKey = "org.joda.time.DateTime[]";
                        otherParams.required = false;
                        operation.parameters.add(otherParams);
                    }
                    operation.responseClass = "DateTime[]";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "org.joda.time.DateTime[]";
                    operation.outEntityType = DateTime[].class;
                    operation.sourceLocation = "galmeza.core.ParametersResource#optionalArrayedJodaDatesParams(com.google.common.base.Optional<org.joda.time.DateTime[]>,com.google.common.base.Optional<org.joda.time.DateTime[]>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/optionalArrayedJodaDatesParams";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, String>("default#ParametersResource#headerParams", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/params/headers"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<String>() {}, "X-A"),ParamDef.of(new TypeReference<DateTime>() {}, "X-B"),ParamDef.of(new TypeReference<String>() {}, "Date")}) {
            // Reads three request headers with EndpointParameterKind.HEADER. X-A is a required
            // String, X-B an optional DateTime and Date an optional String.
            @Override
            protected Optional<String> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // X-A is checked first, so a request missing it fails with "HEADER param <X-A>
                    // is required" before X-B is converted. X-B is mapped with DateTime.class,
                    // matching its ParamDef. Each missing optional header becomes
                    // Optional.absent() through fromNullable.
                    return Optional.of(resource.headerParams(Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "X-A", req, match, EndpointParameterKind.HEADER), "HEADER param <X-A> is required")), Optional.fromNullable(Validations.checkValid(validator, mapQueryObjectFromRequest(DateTime.class, "X-B", req, match, EndpointParameterKind.HEADER))), Optional.fromNullable(Validations.checkValid(validator, mapQueryObjectFromRequest(String.class, "Date", req, match, EndpointParameterKind.HEADER)))));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        // Header parameters are described with ParamType.header; the local names
                        // drop the dash, which Java identifiers cannot contain.
                        OperationParameterDescription xA = new OperationParameterDescription();
                        xA.name = "X-A";
                        xA.paramType = OperationParameterDescription.ParamType.header;
                        xA.dataType = "string";
                        xA.schemaKey = "";
                        xA.required = true;
                        operation.parameters.add(xA);
                    }
                    {
                        // Described as an optional Date with the joda schema key, matching the
                        // DateTime mapping and Optional wrapping in doRoute.
                        OperationParameterDescription xB = new OperationParameterDescription();
                        xB.name = "X-B";
                        xB.paramType = OperationParameterDescription.ParamType.header;
                        xB.dataType = "Date";
                        xB.schemaKey = "org.joda.time.DateTime";
                        xB.required = false;
                        operation.parameters.add(xB);
                    }
                    {
                        // The local variable is named date after the header. It is only used
                        // within this block.
                        OperationParameterDescription date = new OperationParameterDescription();
                        // The description keeps the exact header name "Date", the same string used
                        // in the ParamDef and the mapping call.
                        date.name = "Date";
                        date.paramType = OperationParameterDescription.ParamType.header;
                        date.dataType = "string";
                        date.schemaKey = "";
                        date.required = false;
                        operation.parameters.add(date);
                    }
                    operation.responseClass = "string";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = String.class;
                    operation.sourceLocation = "galmeza.core.ParametersResource#headerParams(java.lang.String,com.google.common.base.Optional<org.joda.time.DateTime>,com.google.common.base.Optional<java.lang.String>)";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/headers";
                        }
                    }).build();
                }
            }

        }, new StdEntityRoute<Void, String>("default#ParametersResource#paramsUsingAnnotations", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/params/usingAnnotations/{path}"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[] {ParamDef.of(new TypeReference<String>() {}, "path"),ParamDef.of(new TypeReference<String>() {}, "query")}) {
            // Mixes kinds in one call: path comes from the template's {path} segment, query from
            // the query string, and the request object itself is passed through.
            @Override
            protected Optional<String> doRoute(final RestxRequest req, final RestxResponse resp, final RestxRequestMatch match, final Void entity) throws IOException {
                securityManager.check(req, match, open());
                try {
                    // path is read with EndpointParameterKind.PATH and query with QUERY. Both are
                    // required and checked in that order. The raw req is passed as the third
                    // argument with no mapping or validation, and it appears in no ParamDef.
                    return Optional.of(resource.paramsUsingAnnotations(Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "path", req, match, EndpointParameterKind.PATH), "PATH param <path> is required")), Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "query", req, match, EndpointParameterKind.QUERY), "QUERY param <query> is required")), req));
                } catch (RuntimeException _e) {
                    throw _e;
                } catch (Exception _e) {
                    throw new WrappedCheckedException(_e);
                }
            }

            @Override
            protected void describeOperation(final OperationDescription operation) {
                {
                    super.describeOperation(operation);
                    {
                        // Described as a required path parameter, matching the {path} placeholder
                        // and the PATH-kind mapping.
                        OperationParameterDescription path = new OperationParameterDescription();
                        path.name = "path";
                        path.paramType = OperationParameterDescription.ParamType.path;
                        path.dataType = "string";
                        path.schemaKey = "";
                        path.required = true;
                        operation.parameters.add(path);
                    }
                    {
                        // Described as a required query parameter. The RestxRequest argument gets
                        // no description entry, so only two parameters are listed.
                        OperationParameterDescription query = new OperationParameterDescription();
                        query.name = "query";
                        query.paramType = OperationParameterDescription.ParamType.query;
                        query.dataType = "string";
                        query.schemaKey = "";
                        query.required = true;
                        operation.parameters.add(query);
                    }
                    operation.responseClass = "string";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = String.class;
                    // The recorded signature includes restx.RestxRequest as the third parameter,
                    // even though it is not listed among the operation parameters.
                    operation.sourceLocation = "galmeza.core.ParametersResource#paramsUsingAnnotations(java.lang.String,java.lang.String,restx.RestxRequest)";
                    // The GET value must stay equal to the Endpoint template of this route,
                    // including the {path} placeholder.
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }

                        @Override
                        public String value() {
                            return "/params/usingAnnotations/{path}";
                        }
                    }).build();
                }
            }

        }});
    }
}
