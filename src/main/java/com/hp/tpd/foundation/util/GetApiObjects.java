package com.hp.tpd.foundation.util;

import com.google.common.base.Throwables;
import com.google.common.reflect.TypeToken;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.logic.util.SystemUtil;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ErrorsUtil;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.logic.util.FilterUtil;
import com.hp.tpd.share.web.model.base.DeviceGet;
import com.hp.tpd.share.web.wrappers.base.OverallState;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;
import com.tpd.inform.api.internal.tracker.TPDAlertsIndexTracker;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.exception.TPDConnectionException;
import com.tpd.inform.data.exception.TPDConnectionShutdownException;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.user.TPDDomain;
import com.tpd.inform.datastore.TPDDataStore;
import com.tpd.inform.datastore.TPDDataStoreInterface;
import com.tpd.inform.datastore.immutable.IList;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * GetApiObjects is a base class for retrieving data objects from TPD Inform.
 * 
 * The class makes use of generics, and needs to be extended with a default constructor, as follows: 
 * 
 * <code>
 * public class GetTPDDataObjects extends GetApiObjects<YourGetWrapper,TPDDataObject>
 * {
 * 		public GetTPDDataObjects() {
 * 			super("data objects");
 * 		}
 * 		
 * 		[...]
 * 
 * }
 * </code>
 * 
 * You are required to implement the {@link #newWrapper(TPDBaseObject, TPDStorageArray, URI)} method. This method is responsible for creating the wrapper by wrapping the given data object. 
 * 
 * You can then call one of the getWrapper methods to return the wrapper object, or List of wrapper objects.
 * 
 * @param <W> The {@link DeviceGet} extension we are wrapping the data object with. 
 * @param <A> The TPDBaseObject extension of the data object we are wrapping.
 */
public abstract class GetApiObjects<W extends DeviceGet, A extends TPDBaseObject> {
	private String objectDescription = null;
	protected CapacityUnit capacityUnit = null;
	private static final Logger logger = Logger.getLogger(GetApiObjects.class);
	/**
	 * Resolves the concrete A from the subclass's type arguments, which is why subclasses must
	 * bind A to a real type.
	 */
	Class<A> typeWeWrap = (Class<A>) new TypeToken<A>(getClass()) {}.getRawType();
	private TPDDataStoreInterface datastore = TPDDataStore.getInstance();	
	
	/**
	 * Override this method to retrieve the data objects from TPD Inform. 
	 * @param array the data store object for the currently selected array.
	 * @param baseURI the base url of the request.
	 * @param sessionToken the session token associated with this session. 
	 * @return the data objects of the wrapped type on the given array.
	 */		
	protected Iterable<A> getApiObjects(TPDStorageArray array, URI baseURI, String sessionToken) throws BaseException {
		// Returns every object of the wrapped type on this array, without any domain filtering.
		return datastore.get(typeWeWrap, array.getUID());	
	}
	
	/**
	 * Most Api Objects have an associated domain. This method is similar to the getApiObjects method above, but
	 * adds the ability to filter out the results based on the associated domains of the user making the request. 
	 * The user's accessible domains can be retrieved from API or sesssion token using SessionCommunicator.getAccessibleDomains
	 * Override this method instead of get getApiObjects above if your types link to domains.     
	 */
	protected IList<A> getApiObjectsByDomains(TPDStorageArray array, URI baseURI, String sessionToken) throws BaseException {
		// Domain filtering happens in the data store, using the domains this session may access on
		// this array.
		Set<String> domains = SessionCommunicator.getAccessibleDomains(baseURI, sessionToken, array.getUID());
		return datastore.getByDomains(typeWeWrap, array.getUID(), domains);
	}
	
	protected IList<A> getApiObjectsByDomain(TPDStorageArray array, String domainName) throws BaseException {
		return datastore.getByDomain(typeWeWrap, array.getUID(), domainName);
	}
	
	protected A getApiObject(TPDStorageArray array, String objectUID, URI baseURI) throws BaseException {		
		// Unchecked cast: an object of another type with this UID surfaces later as a
		// ClassCastException, which callers catch. An object of another array is not returned.
		final A apiObject = (A) datastore.get(objectUID);
		return (apiObject != null && array.getUID().equals(apiObject.getArrayUID())) ? apiObject : null;
	}
	
	/**
	 * Implement this method to return a wrapper instance, including any implementation specific data retrieval from the HPE Inform library.
	 * @param apiObject the TPDBaseObject extension object for the data object from HPE inform we returned in the call to {@link #getApiObjects(TPDStorageArray, URI, String)}.
	 * @param array the data store object for the currently selected array.
	 * @param baseURI the base url of the request.
	 * @return the wrapper object, or null to skip the object.
	 */
	protected abstract W newWrapper(A apiObject, TPDStorageArray array, URI baseURI) throws BaseException, TPDException;
	 
	/**
	 * Constructor.
	 * @param objectDescription is a friendly, human readable description of the object we are getting.
	 */
	public GetApiObjects(final String objectDescription) {
		this.objectDescription = objectDescription;		
	}
	
	/**
	 * Constructor.
	 * @param objectDescription is a friendly, human readable description of the object we are getting.
	 * @param capacityUnit is the sizing unit to be used, if the wrapper supports size output (blank if not)
	 */
	public GetApiObjects(final String objectDescription, CapacityUnit capacityUnit) {
		// Capacity unit is null when the single-argument constructor is used, and _newWrapper
		// passes that null on to every wrapper.
		this(objectDescription);
		
		this.capacityUnit = capacityUnit;
	}
	
	/**
	 * Returns wrapper objects for the object type we are getting.
	 * @param baseURI the baseURI of the request. 
	 * @param sessionToken the session token of the request.
	 * @return a list of wrapper objects - can have 0 objects if there are none. Will not be null.
	 * @throws BaseException
	 */
	public List<W> getWrappers(URI baseURI, String sessionToken) throws BaseException {
		// Results from all accessible systems are appended in the order the systems are returned;
		// no system access yields an empty list.
		List<W> wrappers = new ArrayList<W>();
		
		// now get the base path to lookup the system wwn
		final Collection<String> allowedSystemWWNs = SessionCommunicator.getAccessibleSystems(baseURI, sessionToken);

		// are we authorized to access any systems? 
		if ((allowedSystemWWNs != null) && (!allowedSystemWWNs.isEmpty())) {
			// okay to go!			
			for (String systemWWN : allowedSystemWWNs) {
				// get the objects				
				final List<W> systemWrappers = _getObjectWrappers(baseURI, sessionToken, systemWWN);		
				// Systems that are not crawled or that fail to load add nothing instead of
				// aborting the whole call.
				wrappers.addAll(systemWrappers);
			}
		}
		
		return wrappers;
	}

	/**
	 * Returns a list of wrapper objects for the object type we are getting, for the given system.
	 * 
	 * The system is first checked to be accessible for the session.
	 * 
	 * @param baseURI the baseURI of the request.
	 * @param sessionToken the session token of the request.
	 * @param systemWWN the WWN of the array system to be used.
	 * @return a list of wrapper objects - can have 0 objects if there are none. Will not be null.
	 * @throws BaseException if there is a system access violation. 
	 */
	public List<W> getWrappers(URI baseURI, String sessionToken, String systemWWN) throws BaseException {
		// Access is checked before any lookup, so an inaccessible system throws rather than
		// returning an empty list.
		SessionCommunicator.validateSystemAccessible(baseURI, sessionToken, systemWWN);
		
		return _getObjectWrappers(baseURI, sessionToken, systemWWN);		
	}		
	
	/**
	 * Returns a map of wrapper objects for the object type we are getting, where the wrapper objects map the Wrapper Name data value.
	 * 
	 * This method is equivalent to calling {@link #getWrappers(URI, String, String)}, and then mapping each object in the returned list.
	 * 
	 * @param baseURI the baseURI of the request.
	 * @param sessionToken the session token of the request.
	 * @param systemWWN the WWN of the array system to be used.
	 * @return the map, with key Wrapper.Name(), value the wrapper. Can be empty, but will not be null.
	 * @throws BaseException if there is a domain or system access violation.
	 */
	public Map<String,W> mapWrappersByName(URI baseURI, String sessionToken, String systemWWN) throws BaseException {		
		final List<W> wrappers = getWrappers(baseURI, sessionToken, systemWWN);
		
		final Map<String, W> wrappersByName = new HashMap<String, W>();
		
		wrappers.forEach((wrapper) -> {
			// Wrappers sharing a name overwrite one another; the last one in list order is kept.
			wrappersByName.put(wrapper.getName(), wrapper);
		});
		
		return wrappersByName;
	}
	
	/**
	 * Returns the wrapper object for the given uid.
	 * 
	 * @param baseURI the baseURI of the request.
	 * @param sessionToken the session token of the request.
	 * @param systemWWN the WWN of the array system to be used.
	 * @param objectUID the UID of the object we are getting.
	 * @return the wrapper object, or null if no wrapper was created.
	 * @throws BaseException if there is a domain or system access violation.
	 */
	public W getWrapper(URI baseURI, String sessionToken, String systemWWN, String objectUID) throws BaseException {		
		// Performs system and domain access checks and throws if the object is missing, so
		// apiObject is non-null below.
		final A apiObject = getApiObject(baseURI, sessionToken, systemWWN, objectUID);
		// This repeats the array lookup already done inside getApiObject.
		final TPDStorageArray array = SystemUtil.getStorageArray(systemWWN);
		if (array == null) {
			throw ErrorsUtil.reportSystemForbidden();
		}
		
		final W wrapper = _newWrapper(apiObject, array, baseURI);
		if (wrapper != null) {
			// Alert UIDs are attached only to wrappers that were actually created.
			wrapper.setAlertsUIDs(TPDAlertsIndexTracker.getInstance().getAlertsUIDs(apiObject));
		}
		
		return wrapper;				
	}
	
	/**
	 * Returns the wrapper object for the given uid.
	 * Iterates over all crawled arrays the user has access to until it finds an object matching the given uid.
	 *
	 * @param baseURI the baseURI of the request.
	 * @param sessionToken the session token of the request.
	 * @param objectUID the UID of the object we are getting.
	 * @return the wrapper object. will not be null.
	 * @throws BaseException if there is a domain or system access violation.
	 */
	public W getWrapperWithUID(URI baseURI, String sessionToken, String objectUID) throws BaseException {

		// 1. Retrieve all crawled arrays that are accessible by the user (regardless of selected system).
		final Collection<String> allowedSystemWWNs = SessionCommunicator.getAccessibleSystems(baseURI, sessionToken);

		// Having no accessible systems is reported as an object access violation, not as
		// not-found.
		if ((allowedSystemWWNs == null) || (allowedSystemWWNs.isEmpty())) {
			throw ErrorsUtil.reportObjectForbidden();
		}

		// 2. Loop over all crawled arrays to find the object (with the given uid).
		TPDStorageArray array = null;
		String systemWWN = null;
		Exception exception = null;
		A apiObject = null;
		for (String allowedSystemWWN : allowedSystemWWNs) {
			array = SystemUtil.getStorageArray(allowedSystemWWN);
			if (array == null) {
				continue;
			}

			// Retrieve the object with the given uid on the current iterated array.
			try {
				// Only the exception from the last failing array is kept; a later array that
				// simply returns null does not clear it.
				apiObject = getApiObject(array, objectUID, baseURI);
			} catch (TPDConnectionShutdownException e) {
				// Ignore exception and continue with the next array.
				continue;
			} catch (Exception e) {
				// The object has not been found on the current iterated array.
				// Remember the exception cause just in case this exception is
				// not thrown when calling the getter with another array.
				exception = e;
				// A not-found or failing array does not stop the search; the remaining arrays are
				// still tried.
				continue;
			}

			if (apiObject != null) {
				// The target object has been found,
				// remember the system WWN in order to be able to check the
				// domain permissions later below.
				systemWWN = allowedSystemWWN;
				// Stopping here leaves array and systemWWN pointing at the array that holds the
				// object, which the wrapper and the domain check below depend on.
				break;
			}
		}

		if (apiObject == null) {

			// The target object has not been found on any of the accessible crawled arrays.
			if (exception != null) {
				// Relaunch last encountered exception.
				if (exception instanceof BaseException) {
					throw (BaseException) exception;
				} else {
					// Non-BaseException causes are wrapped; a null message becomes the literal
					// text "null".
					throw new BaseException(exception.getMessage() == null ? "null" : exception.getMessage(), exception);
				}
			} else {
				throw ErrorsUtil.reportObjectForbidden();
			}
		}

		// Domain access is checked on the array where the object was found.
		if (apiObject.isDomainAllowed()) {
			// Check user permissions on the domain of the target object.
			SessionCommunicator.validateDomainAccessible(baseURI, sessionToken, systemWWN, apiObject.getDomain());
		}

		final W wrapper = _newWrapper(apiObject, array, baseURI);
		if (wrapper != null) {
			wrapper.setAlertsUIDs(TPDAlertsIndexTracker.getInstance().getAlertsUIDs(apiObject));
			return wrapper;
		} else {
			// A subclass declining to wrap the object is reported to the caller as forbidden.
			throw ErrorsUtil.reportObjectForbidden();
		}
	}

	/**
	 * Retrieves the API object with the given ID (controlling domain access).
	 * @param baseURI the baseURI of the request.
	 * @param sessionToken the session token of the request.
	 * @param systemWWN the WWN of the array system to be used.
	 * @param objectUID the UID of the object we are getting.
	 * @return the API object. Will not be null.
	 * @throws BaseException if there is a domain or system access violation.
	 */
	public A getApiObject(URI baseURI, String sessionToken, String systemWWN, String objectUID) throws BaseException {
		SessionCommunicator.validateSystemAccessible(baseURI, sessionToken, systemWWN);
		
		final TPDStorageArray array = SystemUtil.getStorageArray(systemWWN);
		if (array == null) {
			throw ErrorsUtil.reportSystemForbidden();
		}
		
		A apiObject = null;
		try {
			// Only ClassCastException and connection shutdown are absorbed here; both end in the
			// forbidden error below, while any other BaseException propagates.
			apiObject = getApiObject(array, objectUID, baseURI);
		} catch (ClassCastException ex) {
			logger.error(1, "Unexpected object in " + this.getClass().getSimpleName() + ", cause = " + ex.getLocalizedMessage());
		} catch (TPDConnectionShutdownException ex) {
			logger.debug(1, "Error getting api object in " + this.getClass().getSimpleName() + ", cause = " + ex.getLocalizedMessage());
		}
		
		if (apiObject == null) {
			throw ErrorsUtil.reportObjectForbidden();
		}
		
		// Objects without domains skip the domain check and are returned after the system check
		// alone.
		if (apiObject.isDomainAllowed()) {
		    SessionCommunicator.validateDomainAccessible(baseURI, sessionToken, systemWWN, apiObject.getDomain());
		}
		
		return apiObject;
	}

	/**
	 * finds the worst state for a set of objects.
	 * 
	 * @param baseURI
	 * @param sessionToken
	 * @param systemWWN
	 * @return
	 * @throws BaseException
	 */
	public OverallState getWorstOverallState(final URI baseURI, final String sessionToken, String systemWWN) throws BaseException {
		// Same access and array checks as getApiObject, so an unknown system fails instead of
		// reporting UNKNOWN.
		SessionCommunicator.validateSystemAccessible(baseURI, sessionToken, systemWWN);
		
		final TPDStorageArray array = SystemUtil.getStorageArray(systemWWN);
		if (array == null) {
			throw ErrorsUtil.reportSystemForbidden();
		}

		// start from UNKNOWN and keep the worst state seen across all objects
		OverallState worstState = OverallState.UNKNOWN; 
		
		// get the objects
		final List<W> wrappers = _getObjectWrappers(baseURI, sessionToken, systemWWN);		
		for (final W wrapper : wrappers) {
			// Stays UNKNOWN when there are no wrappers or none is worse than UNKNOWN.
			if (wrapper.getState().worseThan(worstState)) {
				worstState = wrapper.getState();
			}
		}
				
		return worstState;
	}
	
	protected W _newWrapper(A apiObject, TPDStorageArray array, URI baseURI) throws BaseException {
		try {
			final W wrapper = newWrapper(apiObject, array, baseURI);
			if (wrapper == null) {
				return null;
			}
            // Applied after construction, so newWrapper implementations cannot rely on the
            // capacity unit being set.
            wrapper.setCapacityUnit(capacityUnit);
			return wrapper;
		} catch (final ClassCastException ex) {
			// Wrong object types map to a 400 error naming the friendly object description and the
			// actual class.
			throw new BaseException("Unexpected object of type: " + apiObject.getClass().getName(), 400).setExtendedErrorMessage("SharedUtil.0023", 
					new String[]{
					this.objectDescription,
					apiObject.getClass().getSimpleName()
					});				
		} catch (final TPDException ex) {
			throw new BaseException(ex);			
		} catch (final Exception ex)  {
			// Every other failure, including runtime exceptions, is rethrown as BaseException so
			// callers see a single exception type.
			throw new BaseException(ex);
		}
	}
	
	private List<W> _getObjectWrappers(final URI baseURI, final String sessionToken, String systemWWN) throws BaseException {
		TPDStorageArray array = null;
		Iterable<A> objects = null;
		try {
			// look up the storage array			
			array = SystemUtil.getStorageArray(systemWWN);
			if (array == null) {
				return Collections.emptyList();
			}			
			objects = getApiObjects(array, baseURI, sessionToken);
		} catch (ClassCastException ex) {
			// the objects are not of the expected type
			return Collections.emptyList();
		} catch (TPDConnectionShutdownException ex) {
			// After a shutdown, objects stays null and the method returns an empty list below.
			logger.debug(1, "Error getting api objects in " + this.getClass().getSimpleName() + ", cause = " + ex.getLocalizedMessage());
		}
		
		if (objects == null) {
			return Collections.emptyList();
		}
		
		// Alert UIDs are fetched once for the whole batch instead of once per object.
		final Map<String, List<String>> alertsUIDsMap = TPDAlertsIndexTracker.getInstance().mapAlertsUIDs(systemWWN, objects);
				
		final List<W> wrappers = new ArrayList<W>();
		for (A object : objects) {
			try {
				final W wrapper = _newWrapper(object, array, baseURI);
				if (wrapper != null) {
					// Wrappers with no alerts keep whatever alert list newWrapper set.
					if (alertsUIDsMap.containsKey(wrapper.getUID())) {
						wrapper.setAlertsUIDs(alertsUIDsMap.get(wrapper.getUID()));
					}
					wrappers.add(wrapper);				
				}
			} catch (TPDConnectionShutdownException ex) {
				logger.debug(1, "Error getting wrappers in " + this.getClass().getSimpleName() + ", cause = " + ex.getLocalizedMessage());
			} catch (BaseException ex) {
				// One failing object is logged and skipped; the remaining objects are still
				// wrapped.
				boolean logAsDebug = false;

				for (Throwable t : Throwables.getCausalChain(ex)) {
					// Exact class match, so subclasses of the connection exceptions are logged as
					// errors.
					if ((t.getClass().equals(TPDConnectionException.class)) || (t.getClass().equals(TPDConnectionShutdownException.class))) {
						logAsDebug = true;
						break;
					}
				}
				
				if (logAsDebug) {
					logger.debug(1, "Error getting wrappers in " + this.getClass().getSimpleName() + ", cause = " + ex.getLocalizedMessage());
				} else {
					logger.error(1, "Error getting wrappers in " + this.getClass().getSimpleName() + ", cause = " + ex.getLocalizedMessage());
				}
			}
		}
		
		return wrappers;
	}
		
	protected String getObjectDescription() {
		return this.objectDescription;
	}
	
	public IList<A> filterByDomain(IList<A> unfiltered, Set<String> domains) throws BaseException {
		if (unfiltered != null) {
			// This marker domain returns the list unfiltered, including objects that have domains.
			// Callers must pass a non-null domain set.
			if (domains.contains("DOMAIN_###_NONE")) {
				// If the user has access to "no domain" then they can get particular resources as long as no domain is associated with the resource.
				// They can also access global resources, so for this one case we return the unfiltered list.
				// But first check if the user intended something else by having a list with multiple entries that includes "No Domain".
				if (domains.size() > 1) {
					logger.info("List of accessible domains contains DOMAIN_###_NONE, so there was no need to specify additional domains."); 
				}

				return unfiltered;
			}

			final int size = unfiltered.size();
			// Filtering is linear, with one membership check per object, hence the warning for
			// large lists.
			if (size > 100) {
				// Log a warning about potential performance issues.
				logger.warn("Attempting to filter a list of API objects by accessible domains that is larger than 100 objects.");
			}

			final List<A> filtered = new ArrayList<A>(size);
			for (A object : unfiltered) {
				// Objects whose type has no domain pass through unfiltered, except TPDDomain,
				// which is kept only when its own name is among the user's domains.
				if (!object.isDomainAllowed()) {
					// this object class doesn't have a domain filter. 
					// Special case TPDDomain because we need to be able to determine all of user's domains. 
					if (object.getClass().equals(TPDDomain.class)) {
						if (FilterUtil.isPartOf(object.getName(), domains)) {
							filtered.add(object);
						}
					}
					else {
						filtered.add(object);
					}
				}
				else if (FilterUtil.isPartOf(object.getDomain(), domains)) {
					filtered.add(object);
				}
			}
			return IList.adapt(filtered);
			
		} else {
			// A null input list yields an empty list, never null.
			return IList.EMPTY;
		}
	}
	
	public IList<A> filterByDomain(IList<A> unfiltered, TPDStorageArray array, URI baseURI, String sessionToken) throws BaseException {
		return filterByDomain(unfiltered, SessionCommunicator.getAccessibleDomains(baseURI, sessionToken, array.getUID()));
	}	
}
