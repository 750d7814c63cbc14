package com.hp.tpd.foundation.audit.interfaces;

import com.hp.tpd.foundation.audit.AuditEntry;
import com.hp.tpd.share.BaseException;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * REST client for platform audit services, this class is used by AuditLogger.
 * 
 */
@Path("/auditservice")
public interface AuditLogClient {
  /**
   * Gets a list of audit entries from audit log.
   * 
   * @param userSessionToken string that uniquely identifies the User's session.
   * @param uriInfo the request URI.
   * @return Result containing a List of audit entries.
   * @throws BaseException if any errors occur.
   */
  @Path("/entries")
  @GET
  @Produces({MediaType.APPLICATION_JSON + ";charset=UTF-8"})
  public Response getAll(@HeaderParam("Authorization") String userSessionToken,
      @Context UriInfo uriInfo) throws BaseException;

  /**
   * Adds one audit entry. The version, session token and local challenge travel as headers and the
   * entry as the JSON body.
   */
  @Path("/entries")
  @PUT
  @Consumes({MediaType.APPLICATION_JSON + ";charset=UTF-8"})
  public Response addEntry(@HeaderParam("X-API-Version") String apiVersion,
      @HeaderParam("Authorization") String userSessionToken,
      @HeaderParam("LocalChallenge") String localChallenge,
      AuditEntry entry)
      throws BaseException;
}
