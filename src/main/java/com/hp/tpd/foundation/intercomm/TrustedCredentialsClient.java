/*
 * Declares the HTTP contract for the trusted-credentials REST resource under /trustedservice,
 * which a RESTEasy proxy turns into real requests. Every method sends the API version in
 * X-API-Version and the session token in Authorization. Each returns the raw Response, which the
 * caller must read and close.
 */
package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.foundation.web.v1.model.trusted.TrustedCredentialsSetV1;
import com.hp.tpd.share.BaseException;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/trustedservice")
public interface TrustedCredentialsClient {

	/**
	 * This is the only operation that carries the LocalChallenge header and query options. The
	 * JSON body params is the one unannotated parameter. The declared defaults are false for
	 * waitForDisconnect, true for removeFromCache and "Unknown reason" for reason.
	 */
	@Path("/credentials/{TrustedCredUID}")
	@PUT
	@Consumes(MediaType.APPLICATION_JSON+";charset=UTF-8")
	@Produces(MediaType.APPLICATION_JSON+";charset=UTF-8")
	public Response update(@HeaderParam("X-API-Version") String version, @HeaderParam("Authorization") String sessionToken, @HeaderParam("LocalChallenge") String localChallenge,
			@PathParam("TrustedCredUID") String trustedCredUID, TrustedCredentialsSetV1 params,
			@QueryParam("waitForDisconnect") @DefaultValue("false") Boolean waitForDisconnect,
			@QueryParam("removeFromCache") @DefaultValue("true") Boolean removeFromCache,
			@QueryParam("reason") @DefaultValue("Unknown reason") String reason) throws BaseException;

	@Path("/credentials")
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response create(@HeaderParam("X-API-Version") String version, @HeaderParam("Authorization") String sessionToken, TrustedCredentialsSetV1 params)
			throws BaseException;

	@Path("/credentials")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getAll(@HeaderParam("X-API-Version") String version, @HeaderParam("Authorization") String sessionToken) throws BaseException;

	@Path("/credentials/{TrustedCredUID}")
	@DELETE
	public Response remove(@HeaderParam("X-API-Version") String version, @HeaderParam("Authorization") String sessionToken,
			@PathParam("TrustedCredUID") String trustedCredUID) throws BaseException;
}
