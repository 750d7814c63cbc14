package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.foundation.web.v1.wrappers.PreferenceWrapperV1;
import com.hp.tpd.share.BaseException;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * This RESTful resource is used to retrieve and modify user preferences.
 */
@Path("/preferencesservice")
public interface PreferencesClient {

  /**
   * Returns a collection of all the preferences associated with the user of the current session.
   *
   * @param version
   *          Version ID of the api being called, reflecting parameters used and results returned in the body
   * @param authorization
   *          Authorization token passed as header
   *
   * @return A collection of users preferences
   * @throws BaseException
   */
  @GET
  @Path("/preferences")
  @Produces("application/json;charset=UTF-8")
  Response getPreferencesForCurrentUser(
      @HeaderParam("X-API-Version") String version,
      @HeaderParam("Authorization") String authorization) throws BaseException;

  /**
   * Returns a collection of all the preferences associated with the specified user.
   *
   * @param userId
   *          id or name of the user for whom the preferences are desired
   *
   * @return A collection of users preferences
   *
   * @throws BaseException
   */
  @GET
  @Path("/{userid}/preferences")
  @Produces("application/json;charset=UTF-8")
  Response getPreferences(
      @PathParam("userid") String userId) throws BaseException;

  /**
   * Returns a collection of all the default preferences.
   *
   * @param version
   *          Version ID of the api being called, reflecting parameters used and results returned in the body
   *
   * @return a collection of users preferences
   *
   * @throws BaseException
   */
  @GET
  @Path("/defaultpreferences")
  @Produces("application/json;charset=UTF-8")
  Response getDefaultPreferences(@HeaderParam("X-API-Version") String version) throws BaseException;

  /**
   * Create a new preference from the wrapper passed in.
   *
   * @param userId
   *          Id of the user whose preference is to be created.
   * @param wrapper
   *          The wrapper object from which to create the object and any related objects
   * @param uriInfo
   *          Information about the URI of the incoming request
   * @return Return the response
   */
  @POST
  @Path("/{userid}/preferences")
  @Consumes("application/json;charset=UTF-8")
  @Produces("application/json;charset=UTF-8")
  Response create(
      @PathParam("userid") String userId,
      PreferenceWrapperV1 wrapper,
      @Context UriInfo uriInfo);

  /**
   * Update a preference with the data in the wrapper passed in.
   *
   * @param userId
   *          Id of the user whose preference is to be updated.
   * @param preferenceId
   *          the id of the preference to be updated
   * @param wrapper
   *          The wrapper object from which to update the object and any related objects
   * @return Response object describing success or otherwise
   *
   * @throws BaseException
   */
  @PUT
  @Path("/{userid}/preferences/{preferenceID}")
  @Consumes("application/json;charset=UTF-8")
  @Produces("application/json;charset=UTF-8")
  Response update(
      @PathParam("userid") String userId,
      @PathParam("preferenceID") Integer preferenceId,
      PreferenceWrapperV1 wrapper) throws BaseException;

}
