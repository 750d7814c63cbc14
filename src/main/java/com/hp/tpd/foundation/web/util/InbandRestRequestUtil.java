/*
 * Runs REST resource methods in-process instead of over HTTP: a request path is resolved to a
 * resource class and method, arguments are built from the URI, headers, cookie string and entity,
 * and the method is invoked by reflection. The public get, put, post and delete overloads all
 * funnel into execute. execute picks a class loader by path prefix and looks the service up in
 * PathToClassMethod or searches for it segment by segment. It then sets client session data when a
 * token is given, invokes the method, logs a RequestInfo and runs the hypermedia filter. It also
 * changes the calling thread's context class loader and reads TransactionFilter.inbandRequestId to
 * tell nested calls apart. The remaining public methods turn a returned Response into a location,
 * text or a JSONObject.
 */
package com.hp.tpd.foundation.web.util;

import com.google.common.base.Throwables;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.hp.tpd.foundation.web.ClientPreferencesSessionDataFilter;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.BaseRuntimeException;
import com.hp.tpd.share.TransactionFilter;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.logic.module.ApiVersion;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataFilter;
import com.hp.tpd.share.resteasy.filters.HypermediaResponseFilter;
import com.hp.tpd.share.resteasy.filters.RequestInfo;
import com.hp.tpd.share.web.PathToClassMethod;
import com.hp.tpd.share.web.model.base.BaseHypermedia;
import com.hp.tpd.share.web.wrappers.util.WebUtil;
import com.tpd.inform.data.sysreporter.templates.JsonUtils;
import com.tpd.inform.data.util.TPDCollectionUtil;
import com.tpd.inform.util.TPDArrayUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUpgradeHandler;
import javax.servlet.http.Part;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.PathSegment;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.codehaus.jackson.map.ObjectMapper;
import org.jboss.resteasy.spi.ResteasyUriInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class InbandRestRequestUtil {

    /**
     * Receives the unhandled-parameter-type warning, malformed cookie components and the errors
     * logged for resource methods that failed with status 500.
     */
    private static final Logger logger = Logger.getLogger(InbandRestRequestUtil.class);

    /**
     * Named logger that gets one RequestInfo line for each inband call that is not nested inside
     * an enclosing request; nested calls are collected in TransactionFilter.enclosingRequests
     * instead.
     */
    private static final Logger logRestHistory = Logger.getLogger("RestHistory");

    // Get method
    public static Response get(String requestURI, String sessionToken, String cookie, String acceptLanguage) throws BaseException {
        // No entity and no extra headers, so execute works on a fresh header map.
        return execute(requestURI, sessionToken, cookie, acceptLanguage, null, null, "GET");
    }

    // Get method with additional headers
    public static Response get(String requestURI, String sessionToken, String cookie, String acceptLanguage,
                    MultivaluedMap<String, String> headers) throws BaseException {
        // The caller's map is used directly, not copied: execute overwrites Authorization and
        // X-API-Version in it, and an HttpHeaders parameter also rewrites Accept-Language, so the
        // caller sees those entries afterwards.
        return execute(requestURI, sessionToken, cookie, acceptLanguage, null, headers, "GET");
    }

    // Put method
    public static Response put(String requestURI, String sessionToken, String cookie, String acceptLanguage, Object entity) throws BaseException {
        // The entity reaches the resource method only through a parameter with no recognised
        // annotation whose type is assignable from JsonActionParameters, and then as
        // entity.toString() parsed as JSON.
        return execute(requestURI, sessionToken, cookie, acceptLanguage, entity, null, "PUT");
    }

    // Put method
    public static Response put(String requestURI, String sessionToken, Object entity) throws BaseException {
        // Without cookie or Accept-Language, cookie parameters resolve to null and a non-empty
        // token sets session data with an empty locale list.
        return execute(requestURI, sessionToken, null, null, entity, null, "PUT");
    }

    public static Response delete(String requestURI, String sessionToken, String cookie, String acceptLanguage, Object entity) throws BaseException {
        // Same dispatch as put; the entity is handled only as described there, so a DELETE
        // resource method without a JsonActionParameters parameter ignores it.
        return execute(requestURI, sessionToken, cookie, acceptLanguage, entity, null, "DELETE");
    }

    public static Response delete(String requestURI, String sessionToken, Object entity) throws BaseException {
        return execute(requestURI, sessionToken, null, null, entity, null, "DELETE");
    }

    public static Response post(String requestURI, String sessionToken, String cookie, String acceptLanguage, Object entity) throws BaseException {
        // The Response of a successful call can be handed to getLocation to read the created
        // resource's Location header.
        return execute(requestURI, sessionToken, cookie, acceptLanguage, entity, null, "POST");
    }

    public static Response post(String requestURI, String sessionToken, Object entity) throws BaseException {
        // Convenience form with no cookie and no Accept-Language; see the short put overload for
        // what that means for parameters.
        return execute(requestURI, sessionToken, null, null, entity, null, "POST");
    }

    /**
     * Returns the location header as an string from a POST response. It throws an exception if there is no location header or the status is not 2xx.
     * 
     * @param response
     * @return the location header
     * @throws BaseException
     */
    public static String getLocation(Response response) throws BaseException {
        // Read before the status check, but the status is tested first, so a failed response that
        // does carry a Location still reports "post was not successful".
        String location = response.getHeaderString(HttpHeaders.LOCATION);
        // SUCCESSFUL is the 2xx family: 201 Created passes, while 302 or 404 throws even when a
        // Location header is present.
        if (response.getStatusInfo().getFamily() != Response.Status.Family.SUCCESSFUL) {
            throw new BaseException("post was not successful");
        }
        if (location == null) {
            throw new BaseException("post did not return a location header");
        }
        return location;
    }

    public static JSONObject serializeToJSON(Response response) throws BaseException {

        JSONObject serialized;
        try {
            // Only a JSON object parses here; a body such as "[1,2]" or plain text raises
            // JSONException, which is rethrown as BaseException with the cause attached.
            serialized = new JSONObject(InbandRestRequestUtil.serializeToString(response));
        } catch (JSONException e) {
            throw new BaseException("Unable to create a JSONObject from a String.", e);
        }
        return serialized;
    }

    public static String serializeToString(Response response) throws BaseException {

        String serialized;
        try {
            // readEntity only works when the entity is backed by an input stream; responses built
            // in memory by invokeRequest fail here and take the fallback below.
            serialized = response.readEntity(String.class);
        } catch (Exception e) {
            // Fall back to the entity object when it cannot be read as a String
            Object entity = response.getEntity();
            // A String entity is used as is; any other object, including a hypermedia model or an
            // exception carried as entity, is written as JSON by the shared serializer mapper.
            if (entity instanceof String) {
                serialized = entity.toString();
            } else {
                try {
                    serialized = JsonUtils.serializerMapper.writeValueAsString(entity);
                } catch (IOException ioe) {
                    throw new BaseException("Unable to serialize the entity to a String.", ioe);
                }
            }
        }
        return serialized;
    }

    private static Response execute(String requestURI, String sessionToken, String cookie, String acceptLanguage, Object entity,
                    MultivaluedMap<String, String> headers, String httpMethod) throws BaseException {

        // Whichever map is chosen is mutated from here on and later shared with the HttpHeaders
        // and HttpServletRequest objects built for @Context parameters.
        MultivaluedMap<String, String> allHeaders = (headers != null) ? headers : new MultivaluedHashMap<>();

        // These can be passed as null
        allHeaders.putSingle(HttpHeaders.AUTHORIZATION, sessionToken);
        // putSingle replaces any value the caller supplied, so every inband call is dispatched as
        // API version V1.
        allHeaders.putSingle("X-API-Version", ApiVersion.V1.toString());

        // Taken before URI parsing and service lookup, so the logged duration covers lookup,
        // argument building and invocation.
        long startTime = System.currentTimeMillis();

        // Initialize the URI and related objects
        URI uri = getURI(requestURI);

        // Get the class loader valid for the URI
        ClassLoader classLoader = getClassLoader(uri);

        // With no class loader registered for a prefix of the path, nothing is looked up or
        // invoked and the else branch throws.
        if (classLoader != null) {
            // Set the thread context class loader
            Thread.currentThread().setContextClassLoader(classLoader);

            // Query, path and matrix parameters for argument building are all read from this
            // object; getServiceByForce also writes path parameter values into it.
            ResteasyUriInfo uriInfo = new ResteasyUriInfo(uri);

            // The key joins method and path without the query string, e.g. "GET@/api/users/42". On
            // a cache hit, updateUriInfoPathParameters is not called here, so path values come
            // only from what uriInfo already holds.
            String pathToClassMethodKey = httpMethod + "@" + uri.getPath();

            Pair<Class, Method> service = PathToClassMethod.getService(pathToClassMethodKey);
            if (service == null) {
                service = getServiceByForce(uri.getPath(), httpMethod, uriInfo);
            }

            // Set up the client session data when a session token is present
            if (StringUtils.isNotEmpty(sessionToken)) {
                // Accept-Language is parsed once here for the session filter; buildHttpHeaders
                // parses it again for any HttpHeaders parameter.
                List<Locale> acceptableLanguages = buildLocalesList(acceptLanguage);
                ClientSessionDataFilter.setClientSessionData(uriInfo, allHeaders, acceptableLanguages);
                ClientPreferencesSessionDataFilter.setClientPreferencesSessionData(uriInfo.getBaseUri(), sessionToken, allHeaders);
            }

            // Initialize the parameters for reflection
            Object[] invokeParameters = gatherInvokeParameters(service.getRight(), uriInfo, sessionToken, cookie, acceptLanguage, entity, allHeaders);

            // Invoke the request using reflection
            Response response = invokeRequest(service.getRight(), service.getLeft(), invokeParameters);
            // Taken straight after invocation, before logging and the hypermedia filter, so those
            // steps are not counted in the logged duration.
            long endTime = System.currentTimeMillis();

            //Create Request info and log it for inband requests
            //If the entity of the response is a string find the length of the string
            long contentLength = -1;
            // Only a String entity has a known length, measured in characters; other entities keep
            // -1, for example a hypermedia model object.
            if (response.getEntity() instanceof String) {
                contentLength = ((String) response.getEntity()).length();
            }
            // The parts of RequestInfo that a real HTTP request would supply are passed as fixed
            // values; "inband" marks the origin of the record.
            RequestInfo info = new RequestInfo(null, startTime, endTime, httpMethod, requestURI, 0, response.getStatus(), "inband",
                            sessionToken, contentLength);

            // A set inbandRequestId marks a call nested inside another request: the record is
            // linked to that id and appended to its list when one exists, and is not written to
            // RestHistory here.
            if (TransactionFilter.inbandRequestId.get() != null) {
                info.setEnclosingRequest(TransactionFilter.inbandRequestId.get());
                List<RequestInfo> requestList = TransactionFilter.enclosingRequests.get(TransactionFilter.inbandRequestId.get());
                if (requestList != null) {
                    requestList.add(info);
                }

            } else { // For Inband calls initiated by this execute we need to create a new id
                // A top-level inband call gets a fresh six-character alphanumeric id and is logged
                // at once, since no enclosing request will log it.
                info.setEnclosingRequest(RandomStringUtils.randomAlphanumeric(6));
                logRestHistory.info(info.toString());
            }

            // Apply the hypermedia filter to the entity object
            HypermediaResponseFilter filter = new HypermediaResponseFilter();
            // For "/api/users?limit=5" the filter receives "/api/users" and the full URI along
            // with the entity.
            String requestUriNoQuery = StringUtils.substringBefore(requestURI, "?"); // Strip the query string
            filter.filter(requestUriNoQuery, requestURI, response.getEntity());

            // invokeRequest turns exceptions thrown by the resource into responses carrying the
            // exception as entity; only status 500 is rethrown here, as the BaseException itself
            // or wrapped. A BaseException mapped to 404, for example, comes back as a normal
            // Response.
            if (response.getStatus() == Status.INTERNAL_SERVER_ERROR.getStatusCode() && response.getEntity() instanceof BaseException) {
                throw (BaseException) response.getEntity();
            } else if (response.getStatus() == Status.INTERNAL_SERVER_ERROR.getStatusCode() && response.getEntity() instanceof Exception) {
                throw new BaseException((Exception) response.getEntity());
            }

            return response;
        } else {
            // Raised before any header or session work touches the shared thread state, apart from
            // the header map updates above.
            throw new BaseException("A valid class loader could not be found for the request. URI: " + requestURI + ".");
        }
    }

    @Nonnull
    private static List<Locale> buildLocalesList(String acceptLanguage) {
        // Returns an empty list for a null header, so callers need no null check.
        List<Locale> acceptableLanguages = new ArrayList<>();
        if (acceptLanguage != null) {
            // Entries keep header order and their q weights are dropped, not sorted: "fr-CA;q=0.8,
            // en" yields [fr-CA, en].
            String[] localeCodes = acceptLanguage.split(",");
            for (String localeCode : localeCodes) {
                String[] parts = localeCode.split(";");
                Locale locale = Locale.forLanguageTag(parts[0].trim());
                acceptableLanguages.add(locale);
            }
        }
        return acceptableLanguages;
    }

    private static URI getURI(String uriString) throws BaseException {
        try {
            // Each run of whitespace becomes one %20 and double quotes are removed, so
            // "/api/items?name=\"big  box\"" becomes "/api/items?name=big%20box". A null string
            // fails with NullPointerException before the try can map it.
            return new URI(uriString.replaceAll("\\s+", "%20").replaceAll("\"", ""));
        } catch (URISyntaxException e) {
            // Syntax errors are reported with status 400.
            throw new BaseException("A URI object could not be constructed from the URI. URI: " + uriString + ".", 400, e);
        }
    }

    /**
     * Returns the loader of the first registered key that prefixes the URI path, or null when none
     * does.
     */
    private static ClassLoader getClassLoader(URI uri) {
        HashMap<String, ClassLoader> classLoaders = PathToClassMethod.getClassLoaders();
        ClassLoader classLoader = null;
        // Keys are visited in HashMap order, not by length, so when both "/api" and "/api/v2"
        // prefix a path, which loader is chosen is not fixed by the code.
        for (String key : classLoaders.keySet()) {
            if (uri.getPath().startsWith(key)) {
                classLoader = classLoaders.get(key);
                break;
            }
        }
        return classLoader;
    }

    private static Pair<Class, Method> getServiceByForce(String path, String httpMethod, UriInfo uriInfo) throws BaseException {

        // Force-find the classes that match the request uri. The methods in these classes may match the request. Start at the top of the path and get smaller if necessary.
        Set<Class> foundClasses = Collections.emptySet();
        String pathToClassesKey = path;
        // Shortens the key one segment at a time: "/api/users/42" is tried, then "/api/users",
        // then "/api". A path with no slash, or a single segment such as "/x", drops straight to
        // "" and ends the loop without looking up the root.
        while (!pathToClassesKey.isEmpty()) {
            foundClasses = PathToClassMethod.getServiceClasses(pathToClassesKey);
            if (!foundClasses.isEmpty()) {
                break;
            }
            int indexOfLastForwardSlash = pathToClassesKey.lastIndexOf("/");
            if (indexOfLastForwardSlash == -1) {
                indexOfLastForwardSlash = 0;
            }
            pathToClassesKey = pathToClassesKey.substring(0, indexOfLastForwardSlash);
        }
        // When even the shortest key has no classes, the search stops here before any method
        // matching.
        if (foundClasses.isEmpty()) {
            throw new BaseException("A valid class for reflection could not be found for the request. Path: " + path + ".");
        }

        // Find the service method from the found classes
        Class foundClass = null;
        Method foundMethod = null;
        // The first class in set order holding a matching method wins; foundClass is reassigned on
        // every pass, but the method check below rejects any class that does not match.
        outerLoop: for (Class clazz : foundClasses) {
            foundClass = clazz;
            // getMethods lists public methods only, inherited ones included.
            for (Method method : clazz.getMethods()) {
                // getHttpMethod yields null for methods without GET, PUT, POST or DELETE, so those
                // are never chosen.
                if (!httpMethod.equals(getHttpMethod(method))) {
                    continue;
                }

                javax.ws.rs.Path methodPathObject = method.getAnnotation(javax.ws.rs.Path.class);
                // A method without its own @Path, one mapped at the class path itself, is never
                // picked by this search.
                if (methodPathObject == null) {
                    continue;
                }

                // The template is the class prefix that was found plus the method's @Path, e.g.
                // "/api/users" + "/{id}", with a slash added when the @Path has none. It must have as
                // many segments as the request path.
                String methodPath = methodPathObject.value();
                // The prefix is the shortened request path that found the class, not the class's
                // own @Path. For "/api/users/42" found under "/api/users", an @Path of "{id}"
                // gives "/api/users/{id}".
                String pathToClassMethodKey = pathToClassesKey + (methodPath.startsWith("/") ? "" : "/") + methodPath;

                // Both paths split into a leading empty segment plus one per name, and
                // String.split drops trailing empty segments, so "/api/users/" compares like
                // "/api/users".
                String[] splitPathToClassMethodKey = pathToClassMethodKey.split("/");
                String[] splitPath = path.split("/");

                // A method @Path with several segments, such as "{a}/{b}", still works because the
                // whole template is split here.
                if (splitPathToClassMethodKey.length != splitPath.length) {
                    continue;
                }

                boolean foundTheRightMethod = true;
                for (int segmentIndex = 0; segmentIndex < splitPathToClassMethodKey.length; segmentIndex++) {
                    String pathToClassMethodSegment = splitPathToClassMethodKey[segmentIndex];
                    String pathSegment = splitPath[segmentIndex];
                    if (pathToClassMethodSegment.equals(pathSegment)) {
                        // A match! Move onto check the next segment.
                        continue;
                    }
                    // Any value matches a template segment; for "{id:\d+}" the pattern after the
                    // colon is not applied when matching.
                    if (isPathParameter(pathToClassMethodSegment)) {
                        // A match! Move onto check the next segment.
                        continue;
                    }
                    foundTheRightMethod = false;
                    break;
                }

                if (!foundTheRightMethod) {
                    continue;
                }

                foundMethod = method;
                // The path parameter values are written before leaving the loops, so
                // gatherInvokeParameters can read them from uriInfo.
                updateUriInfoPathParameters(uriInfo, path, pathToClassMethodKey);
                break outerLoop;
            }
        }

        // Reached when classes exist for the prefix but none has a public method whose verb and
        // segment pattern match.
        if (foundMethod == null) {
            throw new BaseException("A valid method for reflection could not be found for the request. Path: " + path + ".");
        }

        return new ImmutablePair<>(foundClass, foundMethod);
    }

    /**
     * Checks the annotations in the order GET, PUT, POST, DELETE and returns the first present;
     * other verbs such as HEAD or PATCH give null and never match.
     */
    private static String getHttpMethod(Method method) {
        if (method.getAnnotation(javax.ws.rs.GET.class) != null) {
            return "GET";
        }
        if (method.getAnnotation(javax.ws.rs.PUT.class) != null) {
            return "PUT";
        }
        if (method.getAnnotation(javax.ws.rs.POST.class) != null) {
            return "POST";
        }
        if (method.getAnnotation(javax.ws.rs.DELETE.class) != null) {
            return "DELETE";
        }
        return null;
    }

    private static boolean isPathParameter(String pathSegment) {
        // "{id}" qualifies, while "", "{" and "id" do not; the empty check keeps charAt from
        // failing.
        return !pathSegment.isEmpty() && pathSegment.charAt(0) == '{' && pathSegment.charAt(pathSegment.length() - 1) == '}';
    }

    /**
     * The caller guarantees both paths have the same segment count, so indexing splitMethodPath by
     * splitPath's length stays in range.
     */
    private static void updateUriInfoPathParameters(UriInfo uriInfo, String path, String methodPath) {
        String[] splitPath = path.split("/");
        String[] splitMethodPath = methodPath.split("/");
        MultivaluedMap<String, String> pathParameters = uriInfo.getPathParameters();
        for (int i = 0; i < splitPath.length; i++) {
            String pathSegment = splitMethodPath[i];
            if (!isPathParameter(pathSegment)) {
                continue;
            }
            String trimmedPathSegment = pathSegment.substring(1, pathSegment.length() - 1);
            // The key is the name before any colon: "{id:\d+}" becomes "id". The value is the raw
            // request segment, e.g. "42", and replaces any earlier list under that key.
            String pathParameterKey = trimmedPathSegment.replaceAll(":.*", "");
            String pathParameter = splitPath[i];
            List<String> pathParameterValue = Collections.singletonList(pathParameter);
            pathParameters.put(pathParameterKey, pathParameterValue);
        }
    }

    /**
     * Fills each resource parameter from its first annotation, or its second when the first is
     * @DefaultValue. A parameter whose annotation is not recognised, and which is not
     * JsonActionParameters, adds nothing. The resulting count mismatch is then rejected below.
     */
    private static Object[] gatherInvokeParameters(Method method, UriInfo uriInfo, String sessionToken, String cookie, String acceptLanguage,
                    Object entity, MultivaluedMap<String, String> headers) throws BaseException {

        Parameter[] methodParameters = method.getParameters();
        List<Object> invokeParameters = new ArrayList<>();
        for (Parameter methodParameter : methodParameters) {
            Annotation[] annotations = methodParameter.getAnnotations();
            // A parameter with no annotations gets a null annotation, which only the final
            // JsonActionParameters branch can handle.
            Annotation annotation = TPDArrayUtil.nullOrEmpty(annotations) ? null : annotations[0];
            // Covers @DefaultValue("10") @QueryParam("limit"), where the default is applied in the
            // query branch below.
            if (annotation instanceof javax.ws.rs.DefaultValue && annotations.length > 1) {
                annotation = annotations[1];
            }
            // isAssignableFrom tests whether the parameter type is a supertype of each class, so a
            // parameter declared as Object receives the UriInfo. Any other @Context type adds
            // nothing.
            if (annotation instanceof javax.ws.rs.core.Context) {
                if (methodParameter.getType().isAssignableFrom(UriInfo.class)) {
                    invokeParameters.add(uriInfo);
                } else if (methodParameter.getType().isAssignableFrom(HttpHeaders.class)) {
                    // buildHttpHeaders writes Authorization and Accept-Language into the shared
                    // map, so a later HttpServletRequest parameter also sees them.
                    invokeParameters.add(buildHttpHeaders(sessionToken, cookie, acceptLanguage, headers));
                } else if (methodParameter.getType().isAssignableFrom(HttpServletRequest.class)) {
                    invokeParameters.add(buildServletRequest(sessionToken, headers));
                }
            } else if (annotation instanceof javax.ws.rs.HeaderParam) {
                String headerParamValue = ((javax.ws.rs.HeaderParam) annotation).value();
                // Authorization, Accept-Language and Cookie come from execute's own arguments
                // rather than the header map. X-API-Version is passed as null even though execute
                // set it in the map.
                if (HttpHeaders.AUTHORIZATION.equals(headerParamValue)) {
                    invokeParameters.add(sessionToken);
                } else if (HttpHeaders.ACCEPT_LANGUAGE.equals(headerParamValue)) {
                    invokeParameters.add(acceptLanguage);
                } else if (HttpHeaders.COOKIE.equals(headerParamValue)) {
                    invokeParameters.add(cookie);
                } else if ("X-API-Version".equals(headerParamValue)) {
                    invokeParameters.add(null);
                } else {
                    addValueToInvokeParameters(invokeParameters, methodParameter.getType(), headers.get(headerParamValue));
                }
            } else if (annotation instanceof javax.ws.rs.CookieParam) {
                String cookieParamValue = ((javax.ws.rs.CookieParam) annotation).value();
                // The value is taken from the raw cookie string and passed as a String or null,
                // without the type conversion the other branches apply.
                invokeParameters.add(getCookieComponentMap(cookie).get(cookieParamValue));
            } else if (annotation instanceof javax.ws.rs.QueryParam) {
                String queryParamValue = ((javax.ws.rs.QueryParam) annotation).value();
                List<String> values = uriInfo.getQueryParameters().get(queryParamValue);
                // The default applies only when the query parameter is absent; "?limit=" still
                // yields a list holding an empty string.
                if (values == null && methodParameter.isAnnotationPresent(javax.ws.rs.DefaultValue.class)) {
                    javax.ws.rs.DefaultValue defaultValue = methodParameter.getAnnotation(javax.ws.rs.DefaultValue.class);
                    values = Arrays.asList(defaultValue.value().toString());
                }
                addValueToInvokeParameters(invokeParameters, methodParameter.getType(), values);
            } else if (annotation instanceof javax.ws.rs.PathParam) {
                String pathParamValue = ((javax.ws.rs.PathParam) annotation).value();
                // When uriInfo holds no value under this name, nothing is added and the count
                // check below rejects the call.
                if (uriInfo.getPathParameters().containsKey(pathParamValue)) {
                    List<String> values = uriInfo.getPathParameters().get(pathParamValue);
                    addValueToInvokeParameters(invokeParameters, methodParameter.getType(), values);
                }
            } else if (annotation instanceof javax.ws.rs.MatrixParam) {
                String matrixParamValue = ((javax.ws.rs.MatrixParam) annotation).value();
                List<String> values = null;
                // The first path segment carrying the matrix parameter wins, e.g.
                // "/api/items;color=red"; when none does, values stay null and convert to null or
                // false.
                for (PathSegment pathSegment : uriInfo.getPathSegments()) {
                    MultivaluedMap<String, String> matrixParameters = pathSegment.getMatrixParameters();
                    if (matrixParameters.containsKey(matrixParamValue)) {
                        values = matrixParameters.get(matrixParamValue);
                        break;
                    }
                }
                addValueToInvokeParameters(invokeParameters, methodParameter.getType(), values);
            } else if (methodParameter.getType().isAssignableFrom(JsonActionParameters.class)) {
                /** ACTION RELATED **/
                addValueToInvokeParameters(invokeParameters, methodParameter.getType(), Arrays.asList(entity.toString()));
            }

        }

        // Every branch that adds nothing, whether an unknown annotation, @Context type, missing
        // path value or unhandled type, surfaces here instead of as a reflection argument error. A
        // parameter matched only by the JsonActionParameters branch is built from
        // entity.toString() and fails with NullPointerException for a null entity.
        if (methodParameters.length != invokeParameters.size()) {
            throw new BaseException("Expected " + methodParameters.length + " parameters for reflection but there were only " + invokeParameters.size()
                            + ". URI: " + uriInfo.getRequestUri() + ".");
        }

        return invokeParameters.toArray();
    }

    /**
     * Each branch tests whether the parameter type is a supertype of the target, so List,
     * Collection or Object parameters receive the whole list, possibly null.
     */
    private static void addValueToInvokeParameters(List<Object> invokeParameters, Class type, List<String> values) throws BaseException {
        if (type.isAssignableFrom(List.class)) {
            invokeParameters.add(values);
        } else if (type.isAssignableFrom(String.class)) {
            if (TPDCollectionUtil.nullOrEmpty(values)) {
                invokeParameters.add(null);
            } else {
                invokeParameters.add(values.get(0));
            }
        } else if (type.isAssignableFrom(Integer.class)) {
            // Only boxed Integer is handled; a primitive int parameter falls to the warning below
            // and adds nothing. Text such as "abc" throws NumberFormatException out of this
            // method.
            if (TPDCollectionUtil.nullOrEmpty(values)) {
                invokeParameters.add(null);
            } else {
                invokeParameters.add(Integer.parseInt(values.get(0)));
            }
        } else if (type.isAssignableFrom(boolean.class)) {
            if (TPDCollectionUtil.nullOrEmpty(values)) {
                invokeParameters.add(false);
            } else {
                invokeParameters.add(Boolean.parseBoolean(values.get(0)));
            }
        } else if (type.isAssignableFrom(Boolean.class)) {
            if (TPDCollectionUtil.nullOrEmpty(values)) {
                invokeParameters.add(null);
            } else {
                invokeParameters.add(Boolean.parseBoolean(values.get(0)));
            }
        } else if (type.isAssignableFrom(JsonActionParameters.class)) {
            try {
                // values comes from the caller as a one-element list holding the entity's text.
                String json = values.get(0);
                final ObjectMapper mapper = WebUtil.initResolverObjectMapper();
                JsonActionParameters params = mapper.readValue(json, JsonActionParameters.class);
                invokeParameters.add(params);
            } catch (IOException ex) {
                throw new BaseException(ex);
            }
        } else {
            // Nothing is added, so the parameter count check in gatherInvokeParameters fails for
            // this call.
            logger.warnf("Unhandled invoke parameter type %s", type.getSimpleName());
        }
    }

    private static Map<String, String> getCookieComponentMap(String cookie) {
        Map<String, String> cookieComponentMap = new HashMap<>();
        // A null cookie gives an empty map. "a=1; b=2" gives {a=1, b=2}; a later duplicate name
        // replaces the earlier value.
        String[] cookieComponents = cookie == null ? new String[] {} : cookie.split(";");
        for (String cookieComponent : cookieComponents) {
            String[] split = cookieComponent.split("=");
            // Components with no "=" or more than one, such as "flag" or "t=x=y", are logged and
            // skipped, as is the empty piece in "a=1;;b=2".
            if (split.length == 2) {
                cookieComponentMap.put(split[0].trim(), split[1].trim());
            } else {
                logger.error("Bad cookie component.");
            }
        }
        return cookieComponentMap;
    }

    private static Response invokeRequest(Method method, Class clazz, Object[] parameters) throws BaseException {

        Response response;
        try {
            // A new instance is created through the no-argument constructor on every call, so
            // resource objects keep no state between inband requests. A return value that is not a
            // Response fails the cast with ClassCastException, which is not caught here.
            response = (Response) method.invoke(clazz.newInstance(), parameters);
        } catch (IllegalAccessException e) {
            throw new BaseException(e);
        } catch (InstantiationException e) {
            throw new BaseException(e);
        } catch (InvocationTargetException e) {
            // The resource method's own exception is the cause; its status comes from
            // BaseException.getHttpStatusCode or BaseRuntimeException.getErrorID, and any other
            // throwable keeps 500.
            Throwable cause = e.getCause();
            int statusCode = Status.INTERNAL_SERVER_ERROR.getStatusCode();
            if (cause instanceof BaseException) {
                statusCode = ((BaseException) cause).getHttpStatusCode();
            } else if (cause instanceof BaseRuntimeException) {
                statusCode = ((BaseRuntimeException) cause).getErrorID();
            }
            // Only 500 results are logged here; errors mapped to other statuses, such as 404, are
            // returned silently.
            if (statusCode == Status.INTERNAL_SERVER_ERROR.getStatusCode()) {
                logger.error(
                                5,
                                "There was an exception while invoking " + clazz.getSimpleName() + "." + method.getName() + ". " + "Status: " + statusCode
                                                + ", " + "Cause: " + cause.getMessage() + ".", Throwables.getRootCause(e));
            }
            // The exception itself becomes the entity, which execute and parseJSONString later
            // recognise and rethrow.
            response = Response.status(statusCode).entity(cause).build();
        }

        // A resource method returning null is reported as 204 No Content.
        return response != null ? response : Response.status(Status.NO_CONTENT.getStatusCode()).build();
    }

    public static JSONObject parseJSONString(Response response) throws BaseException {

        String source = "";
        try {

            // Chooses the JSON text by entity type: hypermedia models are written with the
            // resolver mapper, Strings are used as they are, and exceptions are rethrown. Anything
            // else, including no entity, is read through readEntity.
            if (response.getEntity() != null && response.getEntity() instanceof BaseHypermedia) {
                BaseHypermedia baseGet = (BaseHypermedia) response.getEntity();
                final ObjectMapper mapper = WebUtil.initResolverObjectMapper();
                source = mapper.writeValueAsString(baseGet);

            } else if (response.getEntity() != null && response.getEntity() instanceof String) {
                source = (String) response.getEntity();
            } else if (response.getEntity() != null && response.getEntity() instanceof BaseException) {
                throw (BaseException) response.getEntity();
            } else if (response.getEntity() != null && response.getEntity() instanceof Exception) {
                throw new BaseException((Exception) response.getEntity());
            } else {
                source = response.readEntity(String.class);
            }
            return new JSONObject(source);

        } catch (JSONException | IOException | NullPointerException e) {
            // The message quotes at most the first 1024 characters of the text; source is still
            // empty when readEntity or the mapper failed before assigning it.
            throw new BaseException("Invalid JSON: \"" + StringUtils.substring(source, 0, 1024) + "\"", e);
        } catch (IllegalStateException ex) {
            // readEntity signals an entity it cannot read, for example one already consumed, with
            // IllegalStateException.
            throw new BaseException(ex);
        }
    }

    private static HttpServletRequest buildServletRequest(String sessionToken, MultivaluedMap<String, String> requestHeaders) {
        // HashMultimap stores each value once per name and does not keep insertion order, so the
        // token put here and the same token in the request map appear once.
        Multimap<String, String> headers = HashMultimap.create();
        headers.put(HttpHeaders.AUTHORIZATION, sessionToken);

        // Values are copied now; later changes to requestHeaders do not show in this request.
        for (Map.Entry<String, List<String>> entry : requestHeaders.entrySet()) {
            for (String value : entry.getValue()) {
                headers.put(entry.getKey(), value);
            }
        }

        // Answers header queries from the copied multimap and reports no cookies, no attributes, a
        // loopback remote address and an en-US locale.
        return new HttpServletRequest() {
            
            @Override public String getAuthType() { throw new NotImplementedException("not implemented yet"); }

            @Override public Cookie[] getCookies() { return new Cookie[0]; }

            @Override public long getDateHeader(String name) { throw new NotImplementedException("not implemented yet"); }

            // Lookup is by exact, case-sensitive name; with several values for a name, which one
            // is returned is not fixed.
            @Override public String getHeader(String headerName) { return headers.get(headerName).isEmpty() ? null : headers.get(headerName).iterator().next(); }

            // An unknown name yields an empty enumeration, not null.
            @Override public Enumeration<String> getHeaders(String headerName) { return IteratorUtils.asEnumeration(headers.get(headerName).iterator()); }

            @Override public Enumeration<String> getHeaderNames() { return IteratorUtils.asEnumeration(headers.keySet().iterator()); }

            @Override public int getIntHeader(String name) { throw new NotImplementedException("not implemented yet"); }

            @Override public String getMethod() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getPathInfo() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getPathTranslated() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getContextPath() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getQueryString() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getRemoteUser() { throw new NotImplementedException("not implemented yet"); }

            @Override public boolean isUserInRole(String role) { throw new NotImplementedException("not implemented yet"); }

            @Override public Principal getUserPrincipal() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getRequestedSessionId() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getRequestURI() { throw new NotImplementedException("not implemented yet"); }

            @Override public StringBuffer getRequestURL() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getServletPath() { throw new NotImplementedException("not implemented yet"); }

            @Override public HttpSession getSession(boolean create) { throw new NotImplementedException("not implemented yet"); }

            @Override public HttpSession getSession() { throw new NotImplementedException("not implemented yet"); }

            @Override public String changeSessionId() { throw new NotImplementedException("not implemented yet"); }

            @Override public boolean isRequestedSessionIdValid() { throw new NotImplementedException("not implemented yet"); }

            @Override public boolean isRequestedSessionIdFromCookie() { throw new NotImplementedException("not implemented yet"); }

            @Override public boolean isRequestedSessionIdFromURL() { throw new NotImplementedException("not implemented yet"); }

            @Override public boolean isRequestedSessionIdFromUrl() { throw new NotImplementedException("not implemented yet"); }

            @Override public boolean authenticate(HttpServletResponse response) throws IOException, ServletException { throw new NotImplementedException("not implemented yet"); }

            @Override public void login(String username, String password) throws ServletException { throw new NotImplementedException("not implemented yet"); }

            @Override public void logout() throws ServletException { throw new NotImplementedException("not implemented yet"); }

            @Override public Collection<Part> getParts() throws IOException, ServletException { throw new NotImplementedException("not implemented yet"); }

            @Override public Part getPart(String name) throws IOException, ServletException { throw new NotImplementedException("not implemented yet"); }

            @Override public <T extends HttpUpgradeHandler> T upgrade(Class<T> handlerClass) throws IOException, ServletException { throw new NotImplementedException("not implemented yet"); }

            @Override public Object getAttribute(String name) { return null; }

            @Override public Enumeration<String> getAttributeNames() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getCharacterEncoding() { throw new NotImplementedException("not implemented yet"); }

            @Override public void setCharacterEncoding(String env) throws UnsupportedEncodingException { throw new NotImplementedException("not implemented yet"); }

            @Override public int getContentLength() { throw new NotImplementedException("not implemented yet"); }

            @Override public long getContentLengthLong() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getContentType() { throw new NotImplementedException("not implemented yet"); }

            @Override public ServletInputStream getInputStream() throws IOException { throw new NotImplementedException("not implemented yet"); }

            @Override public String getParameter(String name) { throw new NotImplementedException("not implemented yet"); }

            @Override public Enumeration<String> getParameterNames() { throw new NotImplementedException("not implemented yet"); }

            @Override public String[] getParameterValues(String name) { throw new NotImplementedException("not implemented yet"); }

            @Override public Map<String, String[]> getParameterMap() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getProtocol() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getScheme() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getServerName() { throw new NotImplementedException("not implemented yet"); }

            @Override public int getServerPort() { throw new NotImplementedException("not implemented yet"); }

            @Override public BufferedReader getReader() throws IOException { throw new NotImplementedException("not implemented yet"); }

            @Override public String getRemoteAddr() { return "127.0.0.1"; }

            @Override public String getRemoteHost() { return "localhost"; }

            @Override public void setAttribute(String name, Object value) { throw new NotImplementedException("not implemented yet"); }

            @Override public void removeAttribute(String name) { throw new NotImplementedException("not implemented yet"); }

            // Fixed to en-US whatever Accept-Language the inband call carried.
            @Override public Locale getLocale() { return Locale.forLanguageTag("en-US"); }

            @Override public Enumeration<Locale> getLocales() { return IteratorUtils.asEnumeration(Arrays.asList(getLocale()).iterator());  }

            @Override public boolean isSecure() { throw new NotImplementedException("not implemented yet"); }

            @Override public RequestDispatcher getRequestDispatcher(String path) { throw new NotImplementedException("not implemented yet"); }

            @Override public String getRealPath(String path) { throw new NotImplementedException("not implemented yet"); }

            @Override public int getRemotePort() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getLocalName() { throw new NotImplementedException("not implemented yet"); }

            @Override public String getLocalAddr() { throw new NotImplementedException("not implemented yet"); }

            @Override public int getLocalPort() { throw new NotImplementedException("not implemented yet"); }

            @Override public ServletContext getServletContext() { throw new NotImplementedException("not implemented yet"); }

            @Override public AsyncContext startAsync() throws IllegalStateException { throw new NotImplementedException("not implemented yet"); }

            @Override public AsyncContext startAsync(ServletRequest servletRequest, ServletResponse servletResponse) throws IllegalStateException { throw new NotImplementedException("not implemented yet"); }

            @Override public boolean isAsyncStarted() { throw new NotImplementedException("not implemented yet"); }

            @Override public boolean isAsyncSupported() { throw new NotImplementedException("not implemented yet"); }

            @Override public AsyncContext getAsyncContext() { throw new NotImplementedException("not implemented yet"); }

            @Override public DispatcherType getDispatcherType() { throw new NotImplementedException("not implemented yet"); }
        };
    }

    private static HttpHeaders buildHttpHeaders(String sessionToken, String cookie, String acceptLanguage, MultivaluedMap<String, String> headers) {
        // put replaces both entries in the shared map; a null token or language becomes a
        // one-element list holding null.
        headers.put(HttpHeaders.AUTHORIZATION, Arrays.asList(sessionToken));
        headers.put(HttpHeaders.ACCEPT_LANGUAGE, Arrays.asList(acceptLanguage));

        // Cookies and locales are parsed once here and captured by the returned object.
        Map<String, String> cookies = getCookieComponentMap(cookie);

        List<Locale> localesList = buildLocalesList(acceptLanguage);

        return new HttpHeaders() {

            // Reads the live shared map, so names are matched exactly and case-sensitively and an
            // absent header gives null.
            @Override public List<String> getRequestHeader(String headerName) { return headers.get(headerName); }

            // getFirst returns null both for an absent header and for an entry whose first value
            // is null.
            @Override public String getHeaderString(String headerName) { return headers.getFirst(headerName); }

            @Override public MultivaluedMap<String, String> getRequestHeaders() { return headers; }

            @Override public List<MediaType> getAcceptableMediaTypes() { throw new NotImplementedException("not implemented yet"); }

            // Same list for every call, in Accept-Language order with q weights ignored.
            @Override public List<Locale> getAcceptableLanguages() { return localesList; }

            @Override public MediaType getMediaType() { throw new NotImplementedException("not implemented yet"); }

            @Override public Locale getLanguage() { throw new NotImplementedException("not implemented yet"); }

            @Override public Map<String, javax.ws.rs.core.Cookie> getCookies() {
                // A fresh map is built on each call from the parsed cookie components, each
                // wrapped with only a name and a value.
                Map<String, javax.ws.rs.core.Cookie> cookieMap = new HashMap<>();
                for (String name : cookies.keySet()) {
                    String value = cookies.get(name);
                    cookieMap.put(name, new javax.ws.rs.core.Cookie(name, value));
                }
                return cookieMap;
            }

            @Override public Date getDate() { throw new NotImplementedException("not implemented yet"); }

            @Override public int getLength() { throw new NotImplementedException("not implemented yet"); }
        };
    }

}
