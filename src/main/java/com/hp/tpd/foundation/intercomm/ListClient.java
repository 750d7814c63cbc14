package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.share.BaseException;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

/**
 * All paths here resolve under the base path the proxy is created with in ListCommunicator.
 */
@Path("/listservice")
public interface ListClient {

  /**
   * Returns a list which has a string identifier and members that are also identified by a string.
   *
   * @param version
   *          Version ID of the api being called, reflecting parameters used and results returned in the body
   * @param listUID
   *          UID of the list to return
   * @return a Response that contains the list
   *
   * @throws BaseException
   */
  @GET
  @Path("/lists/{ListUID}")
  @Produces("application/json;charset=UTF-8")
  public Response getList(
      @HeaderParam("X-API-Version") String version,
      @PathParam("ListUID") String listUID) throws BaseException;

}
