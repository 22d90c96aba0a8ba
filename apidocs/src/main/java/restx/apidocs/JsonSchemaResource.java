package restx.apidocs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jsonSchema.JsonSchemaGenerator;

import java.io.IOException;
import java.lang.reflect.Array;

import javax.inject.Named;

import restx.WebException;
import restx.factory.Component;
import restx.http.HttpStatus;
import restx.jackson.FrontObjectMapperFactory;

/**
 * Answers the JSON schema of a class, as the framework's front object mapper sees it. The class is
 * named the way the routers write their schema keys: nested classes in dotted form
 * ("galmeza.core.ParametersResource.POJO") and arrays with a trailing "[]".
 */
@Component
public class JsonSchemaResource {
    private final ObjectMapper mapper;
    private final JsonSchemaGenerator generator;

    public JsonSchemaResource(@Named(FrontObjectMapperFactory.MAPPER_NAME) ObjectMapper mapper) {
        this.mapper = mapper;
        // The generator is built once from the injected mapper, so the schemas follow that
        // mapper's configuration.
        this.generator = new JsonSchemaGenerator(mapper);
    }

    public String getJsonSchema(String fqcn) throws IOException {
        return mapper.writeValueAsString(generator.generateSchema(findClass(fqcn)));
    }

    private Class<?> findClass(String fqcn) {
        if (fqcn.endsWith("[]")) {
            // Example: "a.B[]" resolves "a.B" and then takes the class of a zero-length array of
            // it. "a.B[][]" recurses twice.
            return Array.newInstance(findClass(fqcn.substring(0, fqcn.length() - 2)), 0).getClass();
        }
        // A dotted name may hide nested classes: each failed lookup turns its last '.' into '$'.
        String name = fqcn;
        while (true) {
            try {
                // Passing false leaves the class uninitialized, so no static initializer runs just
                // to describe it.
                return Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                int lastDot = name.lastIndexOf('.');
                if (lastDot < 0) {
                    // Reached once no dot is left, so an unknown name answers 404 instead of a
                    // ClassNotFoundException.
                    throw new WebException(HttpStatus.NOT_FOUND, "class " + fqcn + " not found");
                }
                // Example: "galmeza.core.ParametersResource.POJO" fails, and then
                // "galmeza.core.ParametersResource$POJO" loads.
                name = name.substring(0, lastDot) + '$' + name.substring(lastDot + 1);
            }
        }
    }
}
