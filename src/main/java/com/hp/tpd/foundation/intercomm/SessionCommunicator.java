/*
 * Central client for the foundation session REST service: it checks access and permissions for a
 * session token, writes that session's credentials into TPDApi, and creates, clones and deletes
 * sessions. Most lookups build a proxy SessionClient from the request URI plus
 * BASE_FOUNDATION_REST_PATH and read a wrapper from the response. Some lookups go through cacheIt
 * or PerRequestCache.oncePerRequest, so they run once per request and key. The validate and check
 * methods throw BaseException on denial, while the is and validateUserPermissions variants turn
 * that into false. A cached internal "system" admin session, with its creation time, is shared
 * under the class lock.
 */
package com.hp.tpd.foundation.intercomm;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.foundation.web.response.ResponseUtil;
import com.hp.tpd.foundation.web.util.InbandRestRequestUtil;
import com.hp.tpd.foundation.web.v1.model.session.SessionContextV1;
import com.hp.tpd.foundation.web.v1.model.session.SessionCredentialsSetV1;
import com.hp.tpd.foundation.web.v1.model.session.SessionCredentialsV1;
import com.hp.tpd.foundation.web.v1.model.session.SessionTokenV1;
import com.hp.tpd.foundation.web.v1.wrappers.session.SessionContextWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.session.SessionCredentialsSetWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.session.SessionCredentialsWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.session.SessionTokenWrapperV1;
import com.hp.tpd.logic.util.SystemUtil;
import com.hp.tpd.security.LocalChallenge;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.CredentialUtils;
import com.hp.tpd.share.ErrorsUtil;
import com.hp.tpd.share.ServerConfig;
import com.hp.tpd.share.lockbox.LockBoxException;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.logic.module.ApiVersion;
import com.hp.tpd.share.logic.util.FilterUtil;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.security.SecurityConfig;
import com.hp.tpd.share.sp.model.MapUserV1;
import com.hp.tpd.share.web.ResteasyClientHelper;
import com.hp.tpd.share.web.URIUtil;
import com.hp.tpd.share.web.model.base.DeviceGet;
import com.hp.tpd.share.web.wrappers.list.WrappersList;
import com.hp.tpd.share.web.wrappers.list.WrappersSet;
import com.hp.tpd.share.web.wrappers.util.WebUtil;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDAuthenticationMethod;
import com.tpd.inform.api.TPDFeature;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.api.direct.TPDSessionCredentials;
import com.tpd.inform.api.internal.util.TPDValidationUtil;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.comm.TPDTrustedCredentials;
import com.tpd.inform.data.user.TPDDomain;
import com.tpd.inform.datastore.PerRequestCache;
import com.tpd.inform.datastore.TPDDataStore;
import com.tpd.inform.datastore.immutable.IList;
import com.tpd.inform.util.TPDSPPlatform;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.codehaus.jackson.map.ObjectMapper;
import org.jboss.resteasy.plugins.providers.RegisterBuiltin;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.json.JSONObject;

/**
 * Session communicator to centrally make a call to the session service. Some
 * responses are cached so that a service call is made only once per
 * request.
 */
public abstract class SessionCommunicator {

	/**
	 * Lets the per-request cache wrap a lambda that may throw the checked BaseException; cacheIt
	 * unwraps that exception again.
	 */
	@FunctionalInterface
    private interface BaseSupplier<S> {
		S get()throws BaseException;
	}

	private static final Logger logger = Logger.getLogger(SessionCommunicator.class);
    
    public static final String BASE_FOUNDATION_REST_PATH = "/foundation/REST";

	static {
		// Registers RESTEasy's built-in providers in the singleton factory once, when the class
		// loads, before any proxy client here is built.
		RegisterBuiltin.register(ResteasyProviderFactory.getInstance());
	}

    /**
     * Get the collection of ids of systems that the user of this session has rights to access.
     *
     * @param requestURI the request URI
     * @param sessionToken the session token
     * @param filterBySelected whether to return only the systems selected in the session
     * @return collection of accessible system ids
     * @throws BaseException if error occurs accessing remote systems
     */
    public static Collection<String> getAccessibleSystems(URI requestURI, String sessionToken, boolean filterBySelected)
            throws BaseException {
    	// Only a null token is rejected here, so an empty token still reaches the remote call.
    	checkSessionToken(sessionToken);

    	// The cache key is the method tag, the token and the filter flag. The selected-only and
    	// full lists are therefore stored apart, and validateSystemAccessible can fetch both in
    	// one request without clashing.
    	return cacheIt(() -> {
    	    	URI foundationUri = URIUtil.buildServiceURI(requestURI, BASE_FOUNDATION_REST_PATH);
				SessionClient client = ResteasyClientHelper.getProxyClient(SessionClient.class, foundationUri);
				Response response = client.getAccessibleSystems(sessionToken, filterBySelected);
				WrappersList<String> systems = ResponseUtil.getWrapperList(response);
				return systems.getMembers();

    	}, "SessionCommunicator:getAccessibleSystems",sessionToken,Boolean.toString(filterBySelected));
    }

    /**
     * Shorthand that asks only for the systems selected in the session.
     */
    public static Collection<String> getAccessibleSystems(URI requestURI, String sessionToken)
            throws BaseException {
        return getAccessibleSystems(requestURI, sessionToken, true);
    }

    /**
     * Throws system-forbidden unless systemWWN is among the session's selected systems. The value
     * "GLOBAL-ALL" returns at once without any remote call.
     */
    public static void validateSystemAccessible(URI requestURI, String sessionToken, String systemWWN)
    throws BaseException {
        checkSessionToken(sessionToken);
        if ("GLOBAL-ALL".equals(systemWWN)) {
            return;
        }
        Collection<String> accessible = getAccessibleSystems(requestURI, sessionToken);
        if(accessible == null || !accessible.contains(systemWWN)) {
            // The unfiltered list is fetched only to write the debug line below. The decision
            // already rests on the selected list alone.
            Collection<String> connected = getAccessibleSystems(requestURI, sessionToken, false);
            logger.debugf("%s is inaccessible. Connected systems: %s. Selected systems: %s", systemWWN, connected == null ? "none" : String.join(",",connected), accessible==null ? "none" : String.join(",", accessible));
            throw ErrorsUtil.reportSystemForbidden();
        }
    }

    /**
     * Resolves the object from the local data store and checks both its array and its domain. An
     * unknown UID is reported as object-forbidden, not as not-found.
     */
    public static void validateDomainAndSystemAccessible(URI requestURI, String sessionToken, String objectUID)
    throws BaseException {
        TPDBaseObject object = TPDDataStore.getInstance().get(objectUID);
        if (object == null) {
            throw ErrorsUtil.reportObjectForbidden();
        }
        validateSystemAccessible(requestURI, sessionToken, object.getArrayUID());
        validateDomainAccessible(requestURI, sessionToken, object.getArrayUID(), object.getDomain());
    }

    /**
     * Stops at the first object that fails, so later UIDs are not checked.
     */
    public static void validateDomainAndSystemAccessible(URI requestURI, String sessionToken, List<String> objectUIDs)
    throws BaseException {
        for (String objectUID : objectUIDs) {
            validateDomainAndSystemAccessible(requestURI, sessionToken, objectUID);
        }
  	}

    /**
     * Returns the domains the session may see on one array, fetched through cacheIt. The key is
     * the method tag plus systemWWN.
     */
    public static Set<String> getAccessibleDomains(URI requestURI, String sessionToken, String systemWWN)
	        throws BaseException {

        checkSessionToken(sessionToken);

        return cacheIt(()->{
		        URI foundationUri = URIUtil.buildServiceURI(requestURI, BASE_FOUNDATION_REST_PATH);
				SessionClient client = ResteasyClientHelper.getProxyClient(SessionClient.class, foundationUri);
				Response response = client.getAccessibleDomains(sessionToken, systemWWN);
				WrappersSet<String> domains = ResponseUtil.getWrapperSet(response);
				return domains.getMembers();
        },"sessionCommunicator:getAccessibleDomains",systemWWN);
	}

    /**
     * Runs sup through PerRequestCache.getOrCreate under the joined keys. A later call with the
     * same keys in the same request gets the stored value instead of calling the service again.
     * The cache reports a failure as InvocationTargetException. A BaseException cause is rethrown
     * as it is. Any other cause goes to Throwables.propagate, which rethrows unchecked causes
     * unchanged and wraps checked ones in a RuntimeException.
     */
    private static <T> T cacheIt(BaseSupplier<T> sup, String... keys) throws BaseException{
        T ret;
		try {
			ret = PerRequestCache.getOrCreate(() -> sup.get(), keys);
		} catch (InvocationTargetException e) {
			Throwable cause=e.getCause();
			if (cause instanceof BaseException)
				throw (BaseException) cause;
			Throwables.propagate(cause);
			// Needed only so the compiler sees that this branch ends in a throw.
			throw new IllegalStateException("Can't reach here since Throwables.propagate always throws an exception");
		}
		return ret;
	}

	/**
	 * Builds a map from each system to its accessible domains, with one cached lookup per system.
	 * A system whose lookup returns null is left out of the map and does not fail the call.
	 */
	public static Map<String, Set<String>> getAccessibleDomains(URI requestURI, String sessionToken, Collection<String> systemWWNs)
	        throws BaseException {
	    Map<String, Set<String>> system2domains = new HashMap<String, Set<String>>();
	    for(String systemWWN: systemWWNs) {
	        Set<String> domains = getAccessibleDomains(requestURI, sessionToken, systemWWN);
	        // consider accepting WWN with no domain access
            if(domains != null) {
                system2domains.put(systemWWN, domains);
            }
	    }

	    return system2domains;
	}


    /**
     * Combines the selected systems with their domains. The whole map is cached under the session
     * token, so the nested cached lookups run only on the first call in a request.
     */
    public static Map<String, Set<String>> getAccessibleDomains(URI requestURI, String sessionToken)
            throws BaseException {
        return cacheIt(()->{
	                Collection<String> systemWWNs = getAccessibleSystems(requestURI, sessionToken);
	                return getAccessibleDomains(requestURI, sessionToken, systemWWNs);
        },"SessionCommunicator:getAccessibleDomains",sessionToken);
    }

	/**
	 * Throws domain-forbidden when FilterUtil.isPartOf does not accept domainName against the
	 * array's accessible domain set.
	 */
	public static void validateDomainAccessible(URI requestURI, String sessionToken, String systemWWN, String domainName)
	        throws BaseException {
	    Set<String> accessible = getAccessibleDomains(requestURI, sessionToken, systemWWN);
		if(!FilterUtil.isPartOf(domainName, accessible) ) {
	        throw ErrorsUtil.reportDomainForbidden();
	    }
	}

    /**
     * Returns the domains on one array where op is allowed. If the session can reach the
     * "DOMAIN_###_NONE" entry and op is authorized there, the result is that entry plus every
     * domain name the user manager lists for the array. Otherwise each accessible domain is tested
     * on its own. Each test fetches the credentials again and counts any error as not authorized.
     */
    public static Set<String> getAllAccessibleDomainsList(URI requestURI, String sessionToken, String systemWWN, TPDOperation op)
            throws BaseException {
        Set<String> accessibleDomains = getAccessibleDomains(requestURI, sessionToken, systemWWN);
        Set<String> domains = new HashSet<String>();
        if (accessibleDomains.contains("DOMAIN_###_NONE") && isOperationAuthorized(requestURI, sessionToken, systemWWN, "DOMAIN_###_NONE", op)) {
            domains.add("DOMAIN_###_NONE");
            TPDStorageArray storageArray = SystemUtil.getAccessibleSystem(requestURI, sessionToken, systemWWN);
            IList<TPDDomain> alldomains = TPDApi.getInstance().getUserManager().getDomains(storageArray, false);
            for (TPDDomain domain: alldomains) {
                domains.add(domain.getName());
            }
        } else {
            for (String domain : accessibleDomains) {
                if (isOperationAuthorized(requestURI, sessionToken, systemWWN, domain, op)) {
                    domains.add(domain);
                }
            }
        }
        return domains;
    }

    /**
     * Maps a null token to HTTP 401 with extended error Foundation.0002. The message therefore
     * always ends in "null".
     */
    public static void checkSessionToken(String sessionToken) throws BaseException {
    	if (sessionToken == null) {
    		throw new BaseException("Invalid session token " + sessionToken, 401)
                                    .setExtendedErrorMessage("Foundation.0002");
    	}
    }

    /**
     * Swallows only a 403 error, so a caller can skip items it may not see. Every other status is
     * rethrown.
     */
    public static void ignoreForbiddenException(BaseException ex) throws BaseException {
        if(ex.getHttpStatusCode() == 403) {
            //continue
        } else {
            throw ex;
        }
    }

    /**
     * Makes a new random token locally. It does not contact the session service.
     */
    public static String getSessionToken() {
		return nextSessionToken();
	}

    private static String nextSessionToken() {
		// Draws 130 random bits and prints them in base 32, five bits per digit, so at most 26
		// characters. The value is shorter when the top bits are zero, because leading zeros are
		// dropped.
		return new BigInteger(130, getRandom()).toString(32);
	}

	private static SecureRandom getRandom() {
		return new SecureRandom();
	}

    /**
     * Returns the systems on which op is authorized, cached per request. The key holds only the
     * tag and the operation name.
     */
    public static Set<String> getAuthorizedSystems(URI requestURI, String sessionToken, TPDOperation op)
            throws BaseException {
        checkSessionToken(sessionToken);
        return cacheIt(() -> {
		    URI foundationUri = URIUtil.buildServiceURI(requestURI, BASE_FOUNDATION_REST_PATH);
			SessionClient client = ResteasyClientHelper.getProxyClient(SessionClient.class, foundationUri);
			Response response = client.getAuthorizedSystems(sessionToken, op.name());
			WrappersSet<String> systems = ResponseUtil.getWrapperSet(response);
			return systems.getMembers();
        }, "Sessioncommunicator#getAuthorizedSystems", op.name());
    }

    /**
     * Not cached: every call makes a REST round trip to the session service.
     */
    public static Collection<String> getLicensedSelectedSystems(URI requestURI, String sessionToken, TPDFeature feature)
            throws BaseException {
        checkSessionToken(sessionToken);
        URI foundationUri = URIUtil.buildServiceURI(requestURI, BASE_FOUNDATION_REST_PATH);
        SessionClient client = ResteasyClientHelper.getProxyClient(SessionClient.class, foundationUri);
        Response response = client.getLicensedSelectedSystems(sessionToken, feature.name());
        WrappersSet<String> systems = ResponseUtil.getWrapperSet(response);
        return systems.getMembers();
    }

    /**
     * Not cached either. Callers that loop over systems make one remote call per system.
     */
    public static Collection<String> getAuthorizedDomains(URI requestURI, String sessionToken, String systemWWN, TPDOperation op)
            throws BaseException {
        checkSessionToken(sessionToken);
        URI foundationUri =URIUtil.buildServiceURI(requestURI, BASE_FOUNDATION_REST_PATH);
		SessionClient client = ResteasyClientHelper.getProxyClient(SessionClient.class, foundationUri);
		Response response = client.getAuthorizedDomains(sessionToken, systemWWN, op.name());
		WrappersSet<String> systems = ResponseUtil.getWrapperSet(response);
        return systems.getMembers();
    }

    /**
     * Credentials are stored first so that the array connection check and the later lookups run as
     * this session's user. With a null domainName the operation must be allowed on the whole
     * system. Otherwise it must be allowed on that domain.
     */
    public static void validateOperationAuthorized(URI requestURI, String sessionToken, String systemWWN, String domainName, TPDOperation op)
            throws BaseException {
        setSessionCredsInThreadLocal(requestURI, sessionToken, systemWWN);
        if (TPDValidationUtil.isArrayConnectionFailed(systemWWN)) {
            throw ErrorsUtil.reportArrayConnectionFailed(systemWWN);
        }
        if (domainName == null) {
            Collection<String> authorizedSystems = getAuthorizedSystems(requestURI, sessionToken, op);
            if(!authorizedSystems.contains(systemWWN)) {
                throw ErrorsUtil.reportOperationForbidden();
            }
        } else {
            Collection<String> authorizedDomains = getAuthorizedDomains(requestURI, sessionToken, systemWWN, op);
            // authorization on the no-domain entry is accepted for any domain
            if(!(authorizedDomains.contains(domainName) || authorizedDomains.contains("DOMAIN_###_NONE"))) {
                throw ErrorsUtil.reportOperationForbidden();
            }
        }
        //put the session credential back for next step
        setSessionCredsInThreadLocal(requestURI, sessionToken, systemWWN);
    }

    /**
     * Takes the system and domain from a REST model object. A null domain there means a
     * system-level check.
     */
    public static void validateOperationAuthorized(URI requestURI, String sessionToken, DeviceGet deviceObject, TPDOperation op)
    throws BaseException {
        validateOperationAuthorized(requestURI, sessionToken, deviceObject.getSystemWWN(), deviceObject.getDomain(), op);
    }

    /**
     * Same as above, using the data store object's array UID as the system.
     */
    public static void validateOperationAuthorized(URI requestURI, String sessionToken, TPDBaseObject tpdObject, TPDOperation op)
            throws BaseException {
        validateOperationAuthorized(requestURI, sessionToken, tpdObject.getArrayUID(), tpdObject.getDomain(), op);
    }

    /**
     * Reads the session's credentials and its context, the latter once per request keyed by
     * request URI and token, and passes them to TPDApi.storeSessionCredentials. If the context
     * maps array UIDs to array users, each mapping becomes clear-text per-array credentials and
     * the local admin flag is passed as true. Without that map, the flag comes from the
     * credentials themselves. The systemWWN argument does not take part in the body.
     */
    public static void setSessionCredsInThreadLocal(URI requestURI, String sessionToken, String systemWWN) throws BaseException {
        try {
            URI foundationUri = URIUtil.buildServiceURI(requestURI, BASE_FOUNDATION_REST_PATH);
			SessionClient client = ResteasyClientHelper.getProxyClient(SessionClient.class, foundationUri);
			Response response = client.getCredentials(sessionToken);
			SessionCredentialsV1 creds = ResponseUtil.getObject(response, SessionCredentialsV1.class, sessionToken);

            SessionContextV1 context = PerRequestCache.oncePerRequest(() -> getSessionContext(requestURI, sessionToken),requestURI.toString(),sessionToken);
            if(context.getUID2MappedCred() != null) {
                Map<String,TPDSessionCredentials> mapCreds = new ConcurrentHashMap<String,TPDSessionCredentials>();
                for(String arrayUID : context.getUID2MappedCred().keySet()) {
                    MapUserV1 arrayUser = context.getUID2MappedCred().get(arrayUID);
                    if(arrayUser== null) {
                        // Every entry in the mapping must name a user. One empty entry fails the
                        // whole call, and no credentials are stored.
                        throw new BaseException("Session corrupted for " + creds.getUserName() + " user. Re-Login and continue");
                    }
                    mapCreds.put(arrayUID, new TPDSessionCredentials(arrayUser.getName(), arrayUser.getPassword(), TPDAuthenticationMethod.CLEAR));
                }
                TPDApi.getInstance().storeSessionCredentials(creds.getUserName(), creds.getPassword(), true, creds.getAuthMethod(), mapCreds);
              }
              else {
                TPDApi.getInstance().storeSessionCredentials(creds.getUserName(), creds.getPassword(), creds.isLocalAdmin(), creds.getAuthMethod(), null);
              }

        } catch (BaseException ex) {
            // an unknown session is reported as unauthorized
            if(ex.getHttpStatusCode() == 404) {
                ex.setHttpStatusCode(401);
            }
            throw ex;
        } catch (InvocationTargetException e) {
            // Failures inside the once-per-request context lookup arrive wrapped, so the cause is
            // wrapped again as a BaseException.
            throw new BaseException(e.getCause());
        }
    }

    /**
     * System-level form: passes a null domain to the check below.
     */
    public static boolean isOperationAuthorized(URI requestURI, String sessionToken, String systemWWN, TPDOperation op) {
        return isOperationAuthorized(requestURI, sessionToken, systemWWN, null, op);
    }

    /**
     * Non-throwing check that returns false on any BaseException, including a failed credential
     * lookup. Unlike validateOperationAuthorized, the domain must match exactly, and a
     * "DOMAIN_###_NONE" authorization does not count for other domains here.
     */
    public static boolean isOperationAuthorized(URI requestURI, String sessionToken, String systemWWN, String domainName, TPDOperation op) {
        try {
            setSessionCredsInThreadLocal(requestURI, sessionToken, systemWWN);
            if (domainName == null) {
                Collection<String> authorizedSystems = getAuthorizedSystems(requestURI, sessionToken, op);
                if(!authorizedSystems.contains(systemWWN)) {
                    return false;
                }
            } else {
                Collection<String> authorizedDomains = getAuthorizedDomains(requestURI, sessionToken, systemWWN, op);
                if(!authorizedDomains.contains(domainName)) {
                    return false;
                }
            }
            return true;
        } catch (BaseException ex) {
            return false;
        }
    }

    /**
     * True when op is authorized on at least one system. This variant does not store credentials
     * first, and it lets BaseException through.
     */
    public static boolean isOperationAuthorized(URI requestURI, String sessionToken, TPDOperation op) throws BaseException{

            Collection<String> authorizedSystems = getAuthorizedSystems(requestURI, sessionToken, op);
            if(authorizedSystems == null || (authorizedSystems.size() == 0)) {
                return false;
            }
            return true;
    }

    /**
     * Stores credentials with no system and then asks whether op is allowed anywhere. Any
     * BaseException, such as an unknown session, gives false.
     */
    public static boolean isOperationAuthorizedAnySystem(URI requestURI, String sessionToken, TPDOperation op) {
    	try {
            setSessionCredsInThreadLocal(requestURI, sessionToken, null);
            return isOperationAuthorized(requestURI, sessionToken, op);
    	} catch (BaseException ex) {
            return false;
        }
    }

    /**
     * Returns true at the first operation authorized on any system, so later operations are not
     * queried. With no operations passed it returns false.
     */
    public static boolean isAnyOperationAuthorized(URI requestURI, String sessionToken, TPDOperation ...ops) throws BaseException {
        for (TPDOperation op : ops) {
            Collection<String> authorizedSystems = getAuthorizedSystems(requestURI, sessionToken, op);
            if(authorizedSystems != null && authorizedSystems.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a null domain, this is true when op is allowed on any system. Otherwise it checks the
     * authorized systems in turn, with one uncached domain lookup each, and returns true at the
     * first one listing domainName exactly. For example, systems A and B where only B lists "d1"
     * takes two domain lookups to return true.
     */
    public static boolean isOperationAuthorizedOnDomain(URI requestURI, String sessionToken, String domainName, TPDOperation op) {
        try {
            setSessionCredsInThreadLocal(requestURI, sessionToken, null);
            if (domainName == null) {
                Collection<String> authorizedSystems = getAuthorizedSystems(requestURI, sessionToken, op);
                if(authorizedSystems.size() == 0) {
                    return false;
                }
            } else {
                Collection<String> authorizedSystems = getAuthorizedSystems(requestURI, sessionToken, op);
                if(authorizedSystems.size() == 0) {
                    return false;
                } else {
                    for(String  systemWWN : authorizedSystems) {
                        Collection<String> domains = getAuthorizedDomains(requestURI, sessionToken, systemWWN, op);
                        if(domains.contains(domainName)){
                            return true;
                        }
                    }
                    return false;
                }
            }
            return true;
        } catch (BaseException ex) {
            return false;
        }
    }


    /**
     * Returns the credentials wrapper for the token. A missing session comes back as the
     * BaseException raised by ResponseUtil.getObject.
     */
    public static SessionCredentialsV1 getSessionCredentials(URI requestURI, String sessionToken) throws BaseException{
        URI foundationUri = URIUtil.buildServiceURI(requestURI, BASE_FOUNDATION_REST_PATH);
		SessionClient client = ResteasyClientHelper.getProxyClient(SessionClient.class, foundationUri);
		Response response = client.getCredentials(sessionToken);
		@SuppressWarnings("deprecation")
		SessionCredentialsWrapperV1 wrapper = ResponseUtil.getObject(response, SessionCredentialsWrapperV1.class, sessionToken);
        return wrapper;
    }

    /**
     * Fetches the full credentials only to read the user name, so each call is a remote round
     * trip.
     */
    public static String getSessionUserName(URI requestURI, String sessionToken) throws BaseException{
        SessionCredentialsV1 creds = getSessionCredentials(requestURI, sessionToken);
        return creds.getUserName();
    }

    /**
     * Reads the V1 session context. It is uncached here, while setSessionCredsInThreadLocal caches
     * its own call per request.
     */
    public static SessionContextV1 getSessionContext(URI requestURI, String sessionToken) throws BaseException{
        URI foundationUri = URIUtil.buildServiceURI(requestURI, BASE_FOUNDATION_REST_PATH);
		SessionClient client = ResteasyClientHelper.getProxyClient(SessionClient.class, foundationUri);
		Response response = client.getSessionContext(ApiVersion.V1.toString(), sessionToken);
		@SuppressWarnings("deprecation")
		SessionContextWrapperV1 wrapper = ResponseUtil.getObject(response, SessionContextWrapperV1.class, sessionToken);
        return wrapper;
    }

	/**
	 * Reads the V1 token record for the session from the service.
	 */
	public static SessionTokenV1 getToken(URI requestURI, String sessionToken) throws BaseException {
		URI foundationUri = URIUtil.buildServiceURI(requestURI, BASE_FOUNDATION_REST_PATH);
		SessionClient client = ResteasyClientHelper.getProxyClient(SessionClient.class, foundationUri);
		Response response = client.getToken(ApiVersion.V1.toString(), sessionToken);
		@SuppressWarnings("deprecation")
		SessionTokenWrapperV1 wrapper = ResponseUtil.getObject(response, SessionTokenWrapperV1.class, sessionToken);
		return wrapper;
	}

    /**
     * Sends a context in which only the selected systems are set, and returns the context the
     * service gives back.
     */
    public static SessionContextV1 updateSessionContext(URI requestURI, String sessionToken, Set<String> selectedSystems) throws BaseException{
        URI foundationUri = URIUtil.buildServiceURI(requestURI, BASE_FOUNDATION_REST_PATH);
		SessionClient client = ResteasyClientHelper.getProxyClient(SessionClient.class, foundationUri);

        SessionContextV1 updateContext = new SessionContextWrapperV1();
        updateContext.setSelectedSystems(selectedSystems);
		Response response = client.updateSessionContext(ApiVersion.V1.toString(), sessionToken, updateContext);
		@SuppressWarnings("deprecation")
		SessionContextWrapperV1 wrapper = ResponseUtil.getObject(response, SessionContextWrapperV1.class, sessionToken);
        return wrapper;
    }

    /**
     * Resolves every UID in the data store before any remote check. The first unknown UID fails
     * with object-forbidden. A null list passes null on, and that skips the per-object checks.
     */
    public static void checkUserPermissions(URI requestURI, String sessionToken, String systemWWN, String domain,
                                          List<String> objectUIDs, TPDOperation op)
            throws BaseException {

        List<TPDBaseObject> objects = null;
        if (objectUIDs != null) {
            objects = new ArrayList<TPDBaseObject>();
            for (String objectUID : objectUIDs) {
                TPDBaseObject obj = TPDDataStore.getInstance().get(objectUID);
                if (obj == null) {
                    throw ErrorsUtil.reportObjectForbidden();
                }
                objects.add(obj);
            }
        }

        checkUserPermissionsOnObjects(requestURI, sessionToken, systemWWN, domain, objects, op);
    }

    /**
     * Rules: a domain without a system is a 400 error. When a system is given, access to it and to
     * its domain is checked. When objects are given, each one is checked, including op. Only when
     * there are no objects is op checked once at the system or domain level. For example, an empty
     * systemWWN with domain "d1" fails before any remote call.
     */
    public static void checkUserPermissionsOnObjects(URI requestURI, String sessionToken, String systemWWN, String domain,
                                            List<TPDBaseObject> objects, TPDOperation op)
            throws BaseException {
        setSessionCredsInThreadLocal(requestURI, sessionToken, systemWWN);
        boolean systemExists = StringUtils.isNotEmpty(systemWWN);
        boolean domainExists = StringUtils.isNotEmpty(domain);
        boolean objectsExists = (objects != null && !objects.isEmpty());
        if (systemExists) {
            validateSystemAndDomainHelper(requestURI, sessionToken, systemWWN, domain, op, domainExists);
        } else if (domainExists) {
            throw new BaseException("Missing required parameter systemWWN when passing in domain", 400);
        }
        if (objectsExists) {
            validateObjectUidsHelper(requestURI, sessionToken, systemWWN, domain, objects, op, systemExists, domainExists);
        }

        if (op != null && !objectsExists) {
            validateOperationHelper(requestURI, sessionToken, systemWWN, domain, op);
        }
    }

    /**
     * A create operation with no domain must be able to reach the "DOMAIN_###_NONE" entry, since
     * the new object will have no domain. An explicit domain is checked as given.
     */
    private static void validateSystemAndDomainHelper(URI requestURI, String sessionToken, String systemWWN, String domain, TPDOperation op, boolean domainExists)
            throws BaseException {
        setSessionCredsInThreadLocal(requestURI, sessionToken, systemWWN);
        validateSystemAccessible(requestURI, sessionToken, systemWWN);
        if (isCreateDomainObject(op) && !domainExists) {
            validateDomainAccessible(requestURI, sessionToken, systemWWN, "DOMAIN_###_NONE");
        } else if (domainExists) {
            validateDomainAccessible(requestURI, sessionToken, systemWWN, domain);
        }
    }

    /**
     * With no system, op only needs to be allowed on some system. With a system, create operations
     * without a domain are checked against "DOMAIN_###_NONE".
     */
    private static void validateOperationHelper(URI requestURI, String sessionToken, String systemWWN, String domain, TPDOperation op) throws BaseException {
        setSessionCredsInThreadLocal(requestURI, sessionToken, systemWWN);

        if (systemWWN != null && TPDValidationUtil.isArrayConnectionFailed(systemWWN)) {
            throw ErrorsUtil.reportArrayConnectionFailed(systemWWN);
        }

        if (StringUtils.isEmpty(systemWWN)) {
            boolean authorized = isOperationAuthorized(requestURI, sessionToken, op);
            if (!authorized) {
                    throw ErrorsUtil.reportOperationForbidden();
            }
        } else {
            String domainToValidate = (isCreateDomainObject(op) && StringUtils.isEmpty(domain)) ? "DOMAIN_###_NONE" : domain;
            validateOperationAuthorized(requestURI, sessionToken, systemWWN, domainToValidate, op);
        }
    }

    /**
     * Each object must sit on the given system, compared exactly, or else on an accessible one.
     * When a domain is given, an object with no domain passes only if that domain is
     * "DOMAIN_###_NONE", and any other object must carry exactly that domain. For example, domain
     * "d1" and an object in "d2" gives domain-forbidden. When op is set, it is authorized on the
     * object's own domain, or on "DOMAIN_###_NONE" for objects without one.
     */
    private static void validateObjectUidsHelper(URI requestURI, String sessionToken, String systemWWN, String domain,
                                                 List<TPDBaseObject> objects, TPDOperation op, boolean systemExists, boolean domainExists)
            throws BaseException {
        for (TPDBaseObject object : objects) {
            if (systemExists) {
                if (!object.getArrayUID().equals(systemWWN)) {
                    throw ErrorsUtil.reportSystemForbidden();
                }
            } else {
                validateSystemAccessible(requestURI, sessionToken, object.getArrayUID());
            }
            if (domainExists) {
                String objectDomain = object.getDomain();
                if (StringUtils.isEmpty(objectDomain) && !domain.equals("DOMAIN_###_NONE") ) {
                    throw ErrorsUtil.reportDomainForbidden();
                }
                if (StringUtils.isNotEmpty(objectDomain) && !objectDomain.equals(domain)) {
                    throw ErrorsUtil.reportDomainForbidden();
                }
            } else {
                validateDomainAccessible(requestURI, sessionToken, object.getArrayUID(), object.getDomain());
            }
            if (op != null) {
                String domainToValidate = StringUtils.isEmpty(object.getDomain()) ? "DOMAIN_###_NONE" : object.getDomain();
                validateOperationAuthorized(requestURI, sessionToken, object.getArrayUID(), domainToValidate, op);
            }
        }
    }

    /**
     * Boolean form of checkUserPermissions. Any BaseException becomes false, but unchecked
     * exceptions still propagate.
     */
    public static boolean validateUserPermissions(URI requestURI, String sessionToken, String systemWWN, String domain,
                                                 List<String> objectUIDs, TPDOperation op)  {
        try {
            setSessionCredsInThreadLocal(requestURI, sessionToken, systemWWN);
        	checkUserPermissions(requestURI, sessionToken, systemWWN, domain, objectUIDs, op);
			return true;
        } catch (BaseException e) {
        	return false;
        }
	}

    /**
     * Boolean form of checkUserPermissionsOnObjects, with the same treatment of exceptions.
     */
    public static boolean validateUserPermissionsOnObjects(URI requestURI, String sessionToken, String systemWWN, String domain,
                                          List<TPDBaseObject> objects, TPDOperation op) {
        try {
            setSessionCredsInThreadLocal(requestURI, sessionToken, systemWWN);
            checkUserPermissionsOnObjects(requestURI, sessionToken, systemWWN, domain, objects, op);
            return true;
        } catch (BaseException e) {
            return false;
        }
    }

    /**
     * These are operations which when specified with no domain, will create a
     * new domain object
     *
     * @param op the operation to check
     * @return true if operation is for a new domain
     */
	private static boolean isCreateDomainObject(TPDOperation op) {
		// A null operation never counts as a create, so callers with no operation skip the
		// "DOMAIN_###_NONE" substitution.
		if (op == null)
			return false;

		switch (op) {
		case HOST_CREATE:
			return true;
		case HOST_SET_CREATE:
			return true;
		case BASE_VOLUME_CREATE:
			return true;
		case TP_VOLUME_CREATE:
			return true;
		case FP_VOLUME_CREATE:
			return true;
		case VOLUME_SET_CREATE:
			return true;
		case CPG_CREATE:
			return true;
		case VCOPY_CREATE:
			return true;
		case PCOPY_CREATE:
			return true;
		case PCOPY_GROUP_CREATE:
			return true;
		case USER_CREATE:
			return true;
		default:
			return (false);
		}
	}

    public static String createAdminSession(URI baseUri, String locale, String purpose, boolean isInternal) throws BaseException {
        // no session is created unless both the local admin name and password are set
        String adminName = SecurityConfig.getLocalAdminName();
        if (adminName == null) {
            return null;
        }
        String adminPswd = SecurityConfig.getLocalAdminPassword(adminName);
        if (adminPswd == null) {
            return null;
        }
        // Posts as an admin login with a password, not with a certificate.
        return executeSessionPost(baseUri, locale, adminName, SecurityConfig.getLocalAdminPassword(adminName), true, false, purpose, isInternal);
    }

    /**
     * Uses the lockbox credentials for both the user name and the password.
     */
    public static String createSession(URI baseUri, String systemWWN, String locale, String purpose, boolean isInternal) throws BaseException {
        return createSession(baseUri, systemWWN, locale, null, null, purpose, isInternal);
    }

    /**
     * Finds the array's connection IP and reads its stored credentials from the lockbox. A null
     * entry fails with 401 and Foundation.0001. An explicit username or password replaces its
     * stored part on its own: a given name with a null password logs in with the stored password.
     */
    public static String createSession(URI baseUri, String systemWWN, String locale,
            String username, String password, String purpose, boolean isInternal) throws BaseException {

        String ipAddress = SystemUtil.getConnectionIP(systemWWN);
        if(ipAddress == null){
            throw new BaseException("Failed to create session. Not able to get IP address of the connection for array with UID " + systemWWN);
        }
        TPDTrustedCredentials arrayCredentials = null;
        try {
            arrayCredentials = CredentialUtils.getFromLockBoxByIP(ipAddress);
        } catch (LockBoxException ex) {
            throw new BaseException("Unable to retrieve credentials for the array with ip " + ipAddress, ex);
        }

        if (arrayCredentials == null) {
            throw new BaseException("Invalid user (" + null + ") or password", 401)
                                    .setExtendedErrorMessage("Foundation.0001", "null");
        }
        return executeSessionPost(baseUri, locale, username != null ? username : arrayCredentials.getUserName(),
                password != null ? password : arrayCredentials.getPassword(), false, false, purpose, isInternal);
    }

    /**
     * Authenticates by certificate with a local challenge and no password. The user is the LDAP
     * name when given, otherwise the lockbox user for the array's IP.
     */
    public static String createSession(URI baseUri, String systemWWN, String locale, String ldapUserName, String purpose, boolean isInternal) throws BaseException {
        TPDStorageArray tpdStorageArray = SystemUtil.getStorageArray(systemWWN);
        if (tpdStorageArray == null) {
            throw new BaseException("Failed to create session. Array is not accessible");
        }
        String ipAddress = tpdStorageArray.getIpAddress();

        TPDTrustedCredentials arrayCredentials = null;
        try {
            arrayCredentials = CredentialUtils.getFromLockBoxByIP(tpdStorageArray.getIpAddress());
        } catch (LockBoxException ex) {
            throw new BaseException("Unable to retrieve credentials for the array with ip " + ipAddress, ex);
        }

        return executeSessionPost(baseUri, locale, ldapUserName != null ? ldapUserName : arrayCredentials.getUserName(), null, false, true, purpose, isInternal);
    }


    /** Creates a foundation session token for the given credentials.
     * @param baseUri server base URI
     * @param locale the locale of the request
     * @param username the user name
     * @param password the password, used when not authenticating by certificate
     * @param admin whether this is an admin login
     * @param certificate whether to authenticate with a local challenge instead of a password
     * @param purpose the purpose of the session
     * @param isInternal whether the session is internal
     * @return the new session token
     * @throws BaseException if the session cannot be created
     */
    private static String executeSessionPost(URI baseUri, String locale, String username, String password, boolean admin,
                            boolean certificate, String purpose, boolean isInternal) throws BaseException {

        // Any failure in here, including the non-201 BaseException thrown below, is rewrapped as
        // "Failed to create session", with the original kept as the cause.
        try {
            SessionCredentialsSetV1 createCreds = new SessionCredentialsSetWrapperV1();
            createCreds.setUserName(username);
            createCreds.setAdminLogin(admin);
            createCreds.setPurpose(purpose);
            createCreds.setIsInternal(isInternal);
            // A certificate login sends a freshly generated local challenge in place of a
            // password.
            if(certificate) {
                createCreds.setAuthMethod(TPDAuthenticationMethod.CERTIFICATE);
                String challenge = LocalChallenge.generate();
                createCreds.setLocalChallenge(challenge);
            } else {
                createCreds.setPassword(password);
            }
            ObjectMapper mapper = WebUtil.initResolverObjectMapper();
            String body = mapper.writeValueAsString(createCreds);
            URI foundationUri = URIUtil.buildServiceURI(baseUri, BASE_FOUNDATION_REST_PATH);
            String createSessionUri = HypermediaUtil.getLinkRelation("foundation", "sessionservice", "sessions", "",
            							foundationUri);
            Response response = InbandRestRequestUtil.post(createSessionUri, null, null, locale, body);
            // Only 201 Created counts as success, and for any other status the response body is
            // read as text for the message.
            if (response.getStatus() != 201) {
                String s = ResponseUtil.getObjectFromGet(response, String.class);
                throw new BaseException("Failed to create session token " + response.getStatus() + "\n\n\t" + s + "\n");
            }
            ObjectRepresentation<SessionTokenV1> object = ResponseUtil.getObjectFromGet(response, ObjectRepresentation.class);
            SessionTokenV1 sessionToken = object.getObject();

            return sessionToken.getToken();

        } catch (Exception e) {
            throw new BaseException("Failed to create session", e);
        }
    }

    /**
     * Create a new session with the same user credentials as the source token, but with a different timeout
     * @param baseUri server base URI
     * @param sourceToken the token to clone
     * @param sessionTimeout session timeout in minutes
     * @return the new token
     * @throws BaseException if an error occurs creating the new session
     */
    public static String cloneSession(URI baseUri, String sourceToken, int sessionTimeout) throws BaseException {

        // Kept outside the try block and only assigned on the plain cloning path.
        String createSessionUri = null;
        try {
            // A timeout shorter than the server default raises IllegalArgumentException, which the
            // catch below turns into "Failed to clone session".
            Preconditions.checkArgument(sessionTimeout >= ServerConfig.getSessionTimeoutMinutes(),
                    "Session timeout must be at least %s minutes", ServerConfig.getSessionTimeoutMinutes());
            SessionCredentialsSetV1 createCreds = new SessionCredentialsSetWrapperV1();
            createCreds.setSourceToken(sourceToken);
            createCreds.setSessionTimeout(sessionTimeout);
            ObjectMapper mapper = WebUtil.initResolverObjectMapper();
            String body = mapper.writeValueAsString(createCreds);

			boolean isInternalLocalAdmin = false;

            // The internal "system" check makes two remote reads. It runs only after an internal
            // admin session has been cached by getInternalLocalAdminSessiontoken.
            if (INTERNAL_LOCALADMIN_SESSION != null) {
                isInternalLocalAdmin = SessionCommunicator.getSessionCredentials(baseUri, sourceToken).getUserName()
                        .equals("system");
                isInternalLocalAdmin = isInternalLocalAdmin && SessionCommunicator.getSessionContext(baseUri, sourceToken).isLocalAdmin();
            }
            // Handle cloning internal local admin sessions
            if (isInternalLocalAdmin) {
                // An internal admin source gets a new internal session under a fresh random
                // password, not one derived from the source token. That new session is not stored
                // in the shared cache.
                return generateInternalLocalAdminSession(createCreds).getKey();
            } else {
			URI foundationUri = URIUtil.buildServiceURI(baseUri, BASE_FOUNDATION_REST_PATH);
                createSessionUri = HypermediaUtil.getLinkRelation("foundation", "sessionservice", "sessions", "", foundationUri);
            Response response = InbandRestRequestUtil.post(createSessionUri, null, null, null, body);
            if (response.getStatus() != 201) {
                String s = ResponseUtil.getObjectFromGet(response, String.class);
                throw new BaseException("Failed to create session token " + response.getStatus() + "\n\n\t" + s + "\n");
            }
            ObjectRepresentation<SessionTokenV1> object = ResponseUtil.getObjectFromGet(response, ObjectRepresentation.class);
            SessionTokenV1 sessionToken = object.getObject();
            return sessionToken.getToken();
            }

        } catch (Exception ex) {
            throw new BaseException("Failed to clone session", ex);
        }
    }

    /**
     * Logout of the session
     * @param baseUri server base URI
     * @param sessionToken the token that identifies the session
     * @throws BaseException if the session cannot be deleted
     */
    public static void logoutSession(URI baseUri, String sessionToken) throws BaseException {

        // Deletes the sessions resource named by the token. Any status other than 204 No Content
        // fails.
        URI foundationUri = URIUtil.buildServiceURI(baseUri, BASE_FOUNDATION_REST_PATH);
		String deleteSessionUri = HypermediaUtil.getLinkRelation("foundation", "sessionservice", "sessions", "", foundationUri);
        deleteSessionUri += "/" + sessionToken;
        Response response = InbandRestRequestUtil.delete(deleteSessionUri, null, null, null, null);
        if (response.getStatus() != 204) {
            throw new BaseException("Failed to delete session token");
        }
    }


    /**
     * Validate that current session of the user is an admin user session
     * @param baseUri server base URI
     * @param sessionToken the token that identifies the session
     * @throws BaseException if the session is not an admin session
     */
    public static void validateAdminSession(URI baseUri, String sessionToken) throws BaseException {
        // Decided by the context's local admin flag. A non-admin session gets operation-forbidden.
        SessionContextV1 context = getSessionContext(baseUri, sessionToken);
        if (!context.isLocalAdmin()) {
            throw ErrorsUtil.reportOperationForbidden();
        }
    }

    /** Test if this is an admin session.
     * Note that this is based on the session context, and not the user credentials.
     * @param baseUri server base URI
     * @param sessionToken the token that identifies the session
     * @return true if this is an admin session
     * @throws BaseException if the session context cannot be read
     */
    public static boolean isAdminSession(URI baseUri, String sessionToken) throws BaseException {
        SessionContextV1 context = getSessionContext(baseUri, sessionToken);
        return context.isLocalAdmin();
    }

    /**
     * Asks the service to refresh the session's permissions for one array with an empty JSON body,
     * sent in the session's locale. The response is not checked.
     */
    public static void refreshPermissions(URI baseUri, String sessionToken, String systemWWN) throws BaseException {
        SessionContextV1 sessionContext = getSessionContext(baseUri, sessionToken);
        URI foundationUri = URIUtil.buildServiceURI(baseUri, BASE_FOUNDATION_REST_PATH);
        String refreshSessionUri = HypermediaUtil.getLinkRelation("foundation", "sessionservice", "sessions", "", foundationUri) + "/refresh"
                + "/" + systemWWN;
        InbandRestRequestUtil.put(refreshSessionUri, sessionToken, null, sessionContext.getLocale(), new JSONObject());
    }

    /**
     * Holds the generated internal admin password only while the creation post runs under the
     * class lock. Outside that window it is null.
     */
    private static String INTERNAL_LOCALADMIN_PWD = null;
    /**
     * Lifetime of the internal admin session, in minutes: 60 * 5 = 300.
     */
    private static final int INTERNAL_LOCALADMIN_SESSIONTIMEOUT = 60 * 5;
    /**
     * Cached internal admin token paired with its creation time. It is read and written while
     * holding the class lock.
     */
    private static Pair<String, Calendar> INTERNAL_LOCALADMIN_SESSION = null;

    /**
     * Returns the internal password if read during the creation post, and null at any other time.
     */
    public static String getInternalLocalAmdinPwd() throws BaseException {
        return INTERNAL_LOCALADMIN_PWD;
    }

    /**
     * Reuses the cached token while it is younger than 300 whole minutes. TimeUnit.convert
     * truncates, so a token 299.9 minutes old is still reused, and at 300 a new session is made.
     */
    public static synchronized String getInternalLocalAdminSessiontoken() throws BaseException {
        if (INTERNAL_LOCALADMIN_SESSION != null) {
            long startMs = INTERNAL_LOCALADMIN_SESSION.getRight().getTimeInMillis();
            long nowMs = Calendar.getInstance().getTimeInMillis();
            long interval = TimeUnit.MINUTES.convert((nowMs - startMs), TimeUnit.MILLISECONDS);
            if (interval < INTERNAL_LOCALADMIN_SESSIONTIMEOUT) {
                return INTERNAL_LOCALADMIN_SESSION.getLeft();
            }
        }

        SessionCredentialsSetV1 createCreds = new SessionCredentialsSetWrapperV1();
        createCreds.setUserName("system");
        createCreds.setAdminLogin(true);
        createCreds.setSessionTimeout(SessionCommunicator.INTERNAL_LOCALADMIN_SESSIONTIMEOUT);
        Pair<String, Calendar> session;
        try {
			// Read before the session is generated. On a service processor, the new session is
			// cached only if this identifier is known.
			String spuid = TPDBaseObject.getServiceProcessorUid();

            // Generate a new internal local admin session
            session = generateInternalLocalAdminSession(createCreds);

			// When the session is not cached, it is still returned, and the next call creates
			// another one.
			if (!TPDSPPlatform.isRunningOnSP() || spuid != null) {
                INTERNAL_LOCALADMIN_SESSION = session;
            }
        } catch (IOException | BaseException e) {
            // Only the message of the cause is kept, so the original stack trace is not chained.
            throw new BaseException(
                    "Failed to create sessionToken for " + "'" + "system" + "'" + " user. Cause: " + e.getMessage());
        }
        return session.getKey();
    }

    /**
     * Posts a "system" login to the sessions resource under the server base URL and returns the
     * token with its creation date. The password is set, serialized and posted inside the class
     * lock and cleared in finally. The lock is re-entrant, so calling this from the synchronized
     * token getter does not deadlock.
     */
    private static Pair<String, Calendar> generateInternalLocalAdminSession(SessionCredentialsSetV1 createCreds)
            throws IOException, BaseException {
        URI reqBaseURI = null;
        try {
            reqBaseURI = new URI(ServerConfig.getUrlBase());
        } catch (URISyntaxException e) {
            throw new BaseException("Failed to read the base URI");
        }

        Response response = null;
        URI foundationUri = URIUtil.buildServiceURI(reqBaseURI, BASE_FOUNDATION_REST_PATH);
        String getSessionUri = HypermediaUtil.getLinkRelation("foundation", "sessionservice", "sessions", "", foundationUri);
        ObjectMapper mapper = WebUtil.initResolverObjectMapper();
        synchronized (SessionCommunicator.class) {
            // Generate a random 16 character password
            try {
                // 16 random alphanumeric characters, new for every internal session request.
                INTERNAL_LOCALADMIN_PWD = RandomStringUtils.randomAlphanumeric(16);
                createCreds.setPassword(INTERNAL_LOCALADMIN_PWD);
                String body = mapper.writeValueAsString(createCreds);
                response = InbandRestRequestUtil.post(getSessionUri, null, null, null, body);
            } finally {
                INTERNAL_LOCALADMIN_PWD = null;
            }
        }
        // A post that never returned a response is reported as status 500.
        if (response == null || response.getStatus() != 201) {
            int status = response != null ? response.getStatus() : 500;
            throw new BaseException("Unexpected status - " + status);
        }
        // return the foundation session token for the authenticated user
        ObjectRepresentation<SessionTokenV1> object = ResponseUtil.getObjectFromGet(response, ObjectRepresentation.class);
        SessionTokenV1 sessionToken = object.getObject();
        String systemSessionToken = sessionToken.getToken();
        // A 201 reply without a usable token is still treated as a failure, so an empty token is
        // never returned or cached.
        if (systemSessionToken == null || systemSessionToken.isEmpty()) {

            throw new BaseException("Unexpected error resulted in empty sessionToken for " + "'" + "system" + "'" + " user");
        }
        return Pair.of(systemSessionToken, sessionToken.getCreationDate());
    }

}
