/*
 * Each method builds its answer from its arguments alone, with no shared state. Single values are
 * joined into a "name=value" line, where an Optional prints through Guava's toString as
 * Optional.absent() or Optional.of(value). Multi-valued arguments are merged into one list, set or
 * array, and an absent Optional counts as an empty collection. Lists and iterables go through
 * concat, sets through Sets.union, and arrays through ObjectArrays.concat.
 */
package galmeza.core;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.ObjectArrays;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

import restx.RestxRequest;
import restx.factory.Component;

/**
 * The resource behind ParametersResourceRouter: each method answers what it received, so that a
 * caller sees how each kind of parameter reaches it. Its routes are written in the router, so it
 * carries no route annotation.
 */
@Component
public class ParametersResource {
    /**
     * The labels follow the parameter order. For example, a=x, _b=y, c=12, d=z, e=w gives "a=x
     * _b=y c=12 d=z e=w".
     */
    public String pathparams(String a, String _b, String c, String d, String e) {
        return "a=" + a + " _b=" + _b + " c=" + c + " d=" + d + " e=" + e;
    }

    /**
     * An absent b prints as Optional.absent() and b=y prints as Optional.of(y), so a caller can
     * tell a missing parameter from an empty one.
     */
    public String queryparams(String a, Optional<String> b) {
        return "a=" + a + " b=" + b;
    }

    /**
     * Joda prints each date in ISO form, such as 2026-12-12T10:00:00.000Z, so a date sent in that
     * form comes back unchanged.
     */
    public String queryparams2(DateTime a, Optional<DateTime> b) {
        return "a=" + a + " b=" + b;
    }

    /**
     * Without a body the answer is a fresh POJO whose value is null, which Jackson writes as
     * {"value":null}.
     */
    public POJO optionalPostContent(Optional<POJO> pojo) {
        return pojo.or(new POJO());
    }

    public POJO postContent(POJO pojo) {
        return pojo;
    }

    /**
     * Duplicates and order are kept, so [a, b] and [b, c] give [a, b, b, c].
     */
    public List<String> listStringParams(List<String> params, List<String> otherParams) {
        return concat(params, otherParams);
    }

    /**
     * Sets.union returns a view in which a value present in both sets appears once, so {a, b} and
     * {b, c} give three elements.
     */
    public Set<String> setStringParams(Set<String> params, Set<String> otherParams) {
        return Sets.union(params, otherParams);
    }

    public Iterable<String> iterableStringParams(Iterable<String> params, Iterable<String> otherParams) {
        return concat(params, otherParams);
    }

    /**
     * An absent Optional stands for an empty list, so absent plus [a] gives [a].
     */
    public Iterable<String> optionalIterableStringParams(Optional<Iterable<String>> params, Optional<Iterable<String>> otherParams) {
        return concat(params.or(ImmutableList.<String>of()), otherParams.or(ImmutableList.<String>of()));
    }

    /**
     * The result is a new array holding the first array's elements and then the second's. The
     * class argument sets its element type.
     */
    public String[] arrayedStringParams(String[] params, String[] otherParams) {
        return ObjectArrays.concat(params, otherParams, String.class);
    }

    /**
     * Absent arrays become arrays of length zero, so two absent inputs give an empty array.
     */
    public String[] optionalArrayedStringParams(Optional<String[]> params, Optional<String[]> otherParams) {
        return ObjectArrays.concat(params.or(new String[0]), otherParams.or(new String[0]), String.class);
    }

    public List<DateTime> listJodaDatesParams(List<DateTime> params, List<DateTime> otherParams) {
        return concat(params, otherParams);
    }

    public Set<DateTime> setJodaDatesParams(Set<DateTime> params, Set<DateTime> otherParams) {
        return Sets.union(params, otherParams);
    }

    public Iterable<DateTime> iterableJodaDatesParams(Iterable<DateTime> params, Iterable<DateTime> otherParams) {
        return concat(params, otherParams);
    }

    public Iterable<DateTime> optionalIterableJodaDatesParams(Optional<Iterable<DateTime>> params, Optional<Iterable<DateTime>> otherParams) {
        return concat(params.or(ImmutableList.<DateTime>of()), otherParams.or(ImmutableList.<DateTime>of()));
    }

    public DateTime[] arrayedJodaDatesParams(DateTime[] params, DateTime[] otherParams) {
        return ObjectArrays.concat(params, otherParams, DateTime.class);
    }

    public DateTime[] optionalArrayedJodaDatesParams(Optional<DateTime[]> params, Optional<DateTime[]> otherParams) {
        return ObjectArrays.concat(params.or(new DateTime[0]), otherParams.or(new DateTime[0]), DateTime.class);
    }

    /**
     * The labels name the HTTP headers that the three values come from. The two optional values
     * print as Optional.absent() or Optional.of(value).
     */
    public String headerParams(String xA, Optional<DateTime> xB, Optional<String> date) {
        return "X-A=" + xA + " X-B=" + xB + " Date=" + date;
    }

    /**
     * The path is read from the request itself, so it is the path below the router's mount point,
     * such as /params/usingAnnotations/p.
     */
    public String paramsUsingAnnotations(String path, String query, RestxRequest request) {
        return "path=" + path + " query=" + query + " restxPath=" + request.getRestxPath();
    }

    /**
     * ImmutableList.copyOf takes a copy of the concatenated view, so later changes to the inputs
     * do not reach the result. A null element makes it throw.
     */
    private static <T> List<T> concat(Iterable<T> params, Iterable<T> otherParams) {
        return ImmutableList.copyOf(Iterables.concat(params, otherParams));
    }

    public static class POJO {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
