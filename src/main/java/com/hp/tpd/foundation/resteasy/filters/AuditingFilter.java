package com.hp.tpd.foundation.resteasy.filters;

import com.hp.tpd.foundation.audit.AuditEntry;
import com.hp.tpd.foundation.audit.AuditLogger;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.v1.model.session.SessionCredentialsV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.tpd.inform.api.TPDApi;

import java.io.IOException;
import java.net.URI;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

/**
 * AuditingFilter is used to implement auditing of operations performed by the client
 */
abstract public class AuditingFilter implements ContainerResponseFilter {
	
	@Context
	private HttpServletRequest servletRequest;

	@Override
	public void filter(ContainerRequestContext request, ContainerResponseContext response) throws IOException {
		// Auditing happens only when the current client session exists and has auto-audit turned
		// on.
		if ((ClientSessionDataStore.INSTANCE.getSessionData() != null) && ClientSessionDataStore.INSTANCE.getSessionData().isAutoAudit()) {		
			switch (request.getMethod()) {
			case "POST":
			case "PUT":
			case "DELETE":
				auditResponse(request, response);
				break;
			// Reads are audited only when they were rejected with 401 or 403, so successful GETs
			// leave no entry; other methods are never audited.
			case "GET":
				if (response.getStatusInfo().getStatusCode() == 401 || response.getStatusInfo().getStatusCode() == 403) {
					auditResponse(request, response);
				}
				break;
			}
		}		
	}
	
	/**
	 * auditResponse creates the audit entry and passes it to the audit logger.
	 * @param request the request being audited
	 * @param response the response being audited
	 */
	protected void auditResponse(ContainerRequestContext request, ContainerResponseContext response) {
		String sessionToken = request.getHeaderString("Authorization");
		// Relies on the injected servlet request, so this filter must run inside a servlet
		// container.
		String clientIP = servletRequest.getRemoteAddr();
		
		// if possible, extract plugin name from the URL as the module name
		String[] basePathSegments = request.getUriInfo().getBaseUri().getPath().split("/");
		// Index 1 is the first path segment, since a path starting with "/" splits into an empty
		// string and then that segment; for base path "/volumes/api" the action name is "volumes
		// action". The base path "/" has no segment, and the action name is "n/a".
		String pluginName = basePathSegments.length > 1 ? basePathSegments[1] : null;
		String actionName = pluginName!=null?pluginName + " action":"n/a";
		
		String userName = null;
		// Without an Authorization header the user name stays null and no session lookup is made.
		if (sessionToken != null) {
			userName = getUsername(request.getUriInfo().getBaseUri(), sessionToken);
		}
		
		String systemWWN = getSystemWWN(request, response);
		String systemName = null;
		// The array name is looked up only when a system WWN was found for the request.
		if (systemWWN != null) {
			systemName = TPDApi.getInstance().getArrayName(systemWWN);
		}
		
		ObjectInfo objectInfo = getObjectInfo(request);
		
		String action = "UNKNOWN";
		switch (request.getMethod()) {
		case "POST":
			action = "CREATE";
			break;
		case "PUT":
			action = "UPDATE";
			break;
		case "DELETE":
			action = "DELETE";
			break;
		case "GET":
			action = "READ";
			break;
		}
		
		AuditEntry entry = new AuditEntry(systemName, 
											clientIP,
											userName,
											sessionToken, 
											action, 											
											actionName, 
											objectInfo!=null?objectInfo.getObjectType():null, 
											objectInfo!=null?objectInfo.getObjectUID():null, 
											getResult(response),
											getSeverity(response),
											request.getUriInfo().getRequestUri().toASCIIString());
			
		AuditLogger.log(request.getUriInfo().getBaseUri(), sessionToken, entry);
	}
	
	protected String getResult(ContainerResponseContext response) {
		switch (response.getStatusInfo().getFamily()) {
		case SUCCESSFUL:
			// Identity comparison with the enum works only when the status info is the
			// Response.Status constant itself, so a custom 202 status type reports "SUCCESS".
			if (response.getStatusInfo() == Response.Status.ACCEPTED) {
				return "TASK CREATED";
			}
			
			return "SUCCESS";
		case CLIENT_ERROR:
			// Same identity comparison as above; other 4xx statuses fall through to "FAILURE".
			if (response.getStatusInfo() == Response.Status.FORBIDDEN) {
				return "FORBIDDEN";
			} else if (response.getStatusInfo() == Response.Status.UNAUTHORIZED) {
				return "UNAUTHORIZED";
			} else {
				return "FAILURE";
			}
		case SERVER_ERROR:
			return "FAILURE";
		// Informational and redirection statuses land here.
		default:
			return "UNKNOWN";
		}
	}
	
	protected String getSeverity(ContainerResponseContext response) {
		switch (response.getStatusInfo().getFamily()) {
		case SUCCESSFUL:
			return "SUCCESS";
		case CLIENT_ERROR:
			return "FAILURE";
		case SERVER_ERROR:
			return "FAILURE";
		default:
			return "UNKNOWN";
		}
	}
	
	/**
	 * Get the system WWN for the request.
	 * @return the system WWN, or null if there is none
	 */
	protected String getSystemWWN(ContainerRequestContext request, ContainerResponseContext response) {
		// by default we look for a system wwn path parameter, but override this method if you need to do something differently.
		return getPathParam(request, "SystemWWN");
	}
	
	protected String getPathParam(ContainerRequestContext request, String name) {
		MultivaluedMap<String, String> params = request.getUriInfo().getPathParameters();
		// Returns null when the request has no path parameter of that name.
		return params.getFirst(name);
	}
	
	private class ObjectInfo {
		
		private String objectType = null;
		private String objectUID = null;
		
		public ObjectInfo(String objectType, String objectUID) {
			this.objectType = objectType;
			this.objectUID = objectUID;
		}
		
		public String getObjectType() {
			return objectType;
		}
		
		public String getObjectUID() {
			return objectUID;
		}		
	}
	
	/**
	 * Path parameter iteration order decides which "...UID" parameter wins when there are several;
	 * for "volumeUID" the type is "volume".
	 */
	private ObjectInfo getObjectInfo(ContainerRequestContext request) {
		// by default, we look for any path parameters whose name ends with "UID". We extract the object type e.g. "volume" from "volumeUID".
		// only the first such object name/uid pair will be used.
		MultivaluedMap<String, String> params = request.getUriInfo().getPathParameters();
		for (String key : params.keySet()) {
			if (key.endsWith("UID")) {
				// Strips the three-character "UID" suffix.
				String objectType = key.substring(0, key.length()-3);
				String objectUID = getPathParam(request, key);
				return new ObjectInfo(objectType, objectUID);
			}
		}		
		
		return null;
	}
	
	protected String getUsername(URI requestURI, String authToken) {
		try {
			SessionCredentialsV1 creds = SessionCommunicator.getSessionCredentials(requestURI, authToken);
			// A BaseException is absorbed below, so auditing continues with a null user name.
			return creds.getUserName();
		} catch (BaseException e) {
			// if there is an error getting the username, don't fail the auditing of the request for that reason. Just leave the username blank.
			return null;
		}
	}
}
