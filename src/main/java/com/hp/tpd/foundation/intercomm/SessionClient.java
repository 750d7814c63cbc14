package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.foundation.resteasy.filters.Audited;
import com.hp.tpd.foundation.web.v1.model.session.SessionContextV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.CacheResults;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * This RESTful resource is used by the access tier to retrieve data directly from a session data source.
 */
@Path("/sessionservice")
public interface SessionClient {

  /**
   * Get information from session context.
   *
   * @param version
   *          Version ID of the api being called, reflecting parameters used and results returned in the body
   * @param token
   *          Token that identifies the session
   * @return Session context information
   * @throws BaseException
   */
  @GET
  @Path("/sessions/{token}/context")
  @Produces("application/json;charset=UTF-8")
  @Audited
  @RegisterLinkRelation("context")
  Response getSessionContext(
      @HeaderParam("X-API-Version") String version,
      @PathParam("token") String token) throws BaseException;

  /**
   * Get information about the session.
   *
   * @param version
   *          Version ID of the api being called, reflecting parameters used and results returned in the body
   * @param token
   *          Token that identifies the session
   * @return Session information
   * @throws BaseException
   */
  @GET
  @Path("/sessions/{token}")
  @Produces("application/json;charset=UTF-8")
  @Audited
  Response getToken(
      @HeaderParam("X-API-Version") String version,
      @PathParam("token") String token) throws BaseException;

  /**
   * Update the session context.
   *
   * @param version
   *          Version ID of the api being called, reflecting parameters used and results returned in the body
   * @param token
   *          Token that identifies the session
   * @param wrapper Session context information
   * @return Session context information
   * @throws BaseException
   */
  @PUT
  @Path("/sessions/{token}/context")
  @Produces("application/json;charset=UTF-8")
  @Consumes("application/json;charset=UTF-8")
  Response updateSessionContext(
      @HeaderParam("X-API-Version") String version,
      @PathParam("token") String token,
      SessionContextV1 wrapper) throws BaseException;

  /**
   * Get the session's systems collection.
   *
   * @param token
   *          Token that identifies the session
   * @param filterBySelected
   *          if you should get all or those in the current selected collection
   * @return ServersWrapper
   * @throws BaseException
   */
  @GET
  @Path("/sessions/{token}/accessiblesystems")
  @Produces("application/json;charset=UTF-8")
  @CacheResults
  Response getAccessibleSystems(@PathParam("token") String token,
      @QueryParam("filterBySelected") Boolean filterBySelected)
      throws BaseException;

  /**
   * Get all the domains that are available for a given system.
   *
   * @param token
   *          Token that identifies the session
   * @param systemWWN wwn of System
   * @return collection of domains
   * @throws BaseException
   */
  @GET
  @Path("/sessions/{token}/accessibledomains/{SystemWWN}")
  @Produces("application/json;charset=UTF-8")
  @CacheResults
  Response getAccessibleDomains(@PathParam("token") String token, @PathParam("SystemWWN") String systemWWN)
      throws BaseException;

  /**
   * Returns the Systems that the user is authorized to interact with for the specified operation.
   *
   * @param token
   *          Token that identifies the session
   * @param operation
   *          the operation type to be tested for whether or not the session has the necessary authority
   * @return collection of systems
   * @throws BaseException
   */
  @GET
  @Path("/sessions/{token}/operation/{OperationEnumName}/authorizedsystems")
  @Produces("application/json;charset=UTF-8")
  @CacheResults
  Response getAuthorizedSystems(@PathParam("token") String token,
      @PathParam("OperationEnumName") String operation)
          throws BaseException;

  /**
   * Returns the Systems that are selected as those for which a feature is licensed.
   *
   * @param token
   *          Token that identifies the session
   * @param feature
   *          Whose licensed selected systems are to be returned
   * @return collection of systems
   * @throws BaseException
   */
  @GET
  @Path("/sessions/{token}/feature/{FeatureEnumName}/selectedsystems")
  @Produces("application/json;charset=UTF-8")
  @CacheResults
  Response getLicensedSelectedSystems(@PathParam("token") String token,
      @PathParam("FeatureEnumName") String feature)
          throws BaseException;

  /**
   * Returns the Domains that the session is authorized to use for the specifed operation.
   *
   * @param token
   *          Token that identifies the session
   * @param SystemWWN
   *          WWN of the system whose domains are to be tested for whether or not the session
   *          has the necessary authority to interact with that system
   * @param operation
   *          the operation type to be tested for whether or not the session has the necessary authority
   * @return colllection of domains
   *
   * @throws BaseException
   */
  @GET
  @Path("/sessions/{token}/systems/{SystemWWN}/operation/{OperationEnumName}/authorizeddomains")
  @Produces("application/json;charset=UTF-8")
  @CacheResults
  Response getAuthorizedDomains(@PathParam("token") String token, @PathParam("SystemWWN") String SystemWWN,
      @PathParam("OperationEnumName") String operation)
          throws BaseException;

  /**
   * Returns the user's credentials.
   *
   * @param token
   *          Token that identifies the session
   * @return credentials wrapper
   *
   * @throws BaseException
   */
  @GET
  @Path("/sessions/{token}/credentials")
  @Produces("application/json;charset=UTF-8")
  @CacheResults
  Response getCredentials(@PathParam("token") String token)
      throws BaseException;

  /**
   * Update permissions for the specified system.
   *
   * @param version
   *          Version ID of the api being called, reflecting parameters used and results returned in the body
   * @param authorization
   *          Authorization token passed as header
   * @param uriInfo
   *          Information about the current URI request
   * @param SystemWWN
   *          WWN for which to update the session permisions.
   *
   * @return status information
   *
   * @throws BaseException
   */
  @PUT
  @Path("/sessions/refresh/{SystemWWN}")
  @Produces("application/json;charset=UTF-8")
  Response refreshPermissions(
      @HeaderParam("X-API-Version") String version,
      @HeaderParam("Authorization") String authorization,
      @Context UriInfo uriInfo,
      @PathParam("SystemWWN") String SystemWWN)
          throws BaseException;

}
