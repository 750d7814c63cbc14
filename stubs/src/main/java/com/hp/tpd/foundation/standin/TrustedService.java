/* Stand-in for the console's trusted credentials service, which this code calls but does not hold: credentials in memory. */
package com.hp.tpd.foundation.standin;

import com.hp.tpd.foundation.web.v1.wrappers.trusted.TrustedCredentialsGetWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.trusted.TrustedCredentialsSetWrapperV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.CredentialUtils;
import com.hp.tpd.share.ErrorsUtil;
import com.hp.tpd.share.collections.BaseCollection;
import com.hp.tpd.share.lockbox.LockBox;
import com.hp.tpd.share.lockbox.LockBoxException;
import com.hp.tpd.share.lockbox.LockBoxFactory;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.comm.TPDConnectionDetailState;
import com.tpd.inform.data.comm.TPDTrustedCredentials;
import com.tpd.inform.datastore.TPDDataStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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

/**
 * Trusted credentials of the arrays at the paths of TrustedCredentialsClient, kept in the lock box
 * where CredentialUtils finds them by array address. An update connects or disconnects them.
 */
@RegisterService("trustedservice")
@Path("/trustedservice")
public class TrustedService {

  private static final Map<String, TPDTrustedCredentials> credentials = new ConcurrentHashMap<>();

  @PUT
  @Path("/credentials/{TrustedCredUID}")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response update(@HeaderParam("X-API-Version") String version, @HeaderParam("Authorization") String sessionToken,
      @HeaderParam("LocalChallenge") String localChallenge, @PathParam("TrustedCredUID") String trustedCredUID,
      TrustedCredentialsSetWrapperV1 params,
      @QueryParam("waitForDisconnect") @DefaultValue("false") Boolean waitForDisconnect,
      @QueryParam("removeFromCache") @DefaultValue("true") Boolean removeFromCache,
      @QueryParam("reason") @DefaultValue("Unknown reason") String reason) throws BaseException {
    TPDTrustedCredentials stored = credentials.get(trustedCredUID);
    if (stored == null) {
      throw ErrorsUtil.makeObjectNotFound("trusted credentials", trustedCredUID);
    }
    if (params.getCertFingerprint() != null) {
      stored.setCertFingerprint(params.getCertFingerprint());
    }
    if (Boolean.TRUE.equals(params.isConnect())) {
      stored.connected();
    } else if (Boolean.FALSE.equals(params.isConnect())) {
      stored.disconnected(params.getFinalDetailState() != null
          ? TPDConnectionDetailState.valueOf(params.getFinalDetailState()) : TPDConnectionDetailState.DISCONNECTED_BY_USER);
    }
    if (params.isUpdateConnect()) {
      stored.setConnect(params.isConnect());
    }
    return Response.ok(new TrustedCredentialsGetWrapperV1(stored)).build();
  }

  @POST
  @Path("/credentials")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response create(@HeaderParam("X-API-Version") String version, @HeaderParam("Authorization") String sessionToken,
      TrustedCredentialsSetWrapperV1 params) throws LockBoxException {
    TPDTrustedCredentials created = params.getApiObject();
    created.setUID(UUID.randomUUID().toString());
    for (TPDStorageArray array : TPDDataStore.getInstance().get(TPDStorageArray.class)) {
      if (array.getIpAddress().equals(created.getSystemAddress())) {
        created.setArrayUID(array.getUID());
      }
    }
    box().put(created.getSystemAddress(), created);
    credentials.put(created.getUID(), created);
    return Response.status(Response.Status.CREATED).entity(new TrustedCredentialsGetWrapperV1(created)).build();
  }

  @GET
  @Path("/credentials")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getAll(@HeaderParam("X-API-Version") String version, @HeaderParam("Authorization") String sessionToken) {
    List<TrustedCredentialsGetWrapperV1> all = new ArrayList<>();
    for (TPDTrustedCredentials stored : credentials.values()) {
      all.add(new TrustedCredentialsGetWrapperV1(stored));
    }
    return Response.ok(new BaseCollection<>(all)).build();
  }

  @DELETE
  @Path("/credentials/{TrustedCredUID}")
  public Response remove(@HeaderParam("X-API-Version") String version, @HeaderParam("Authorization") String sessionToken,
      @PathParam("TrustedCredUID") String trustedCredUID) throws BaseException, LockBoxException {
    TPDTrustedCredentials removed = credentials.remove(trustedCredUID);
    if (removed == null) {
      throw ErrorsUtil.makeObjectNotFound("trusted credentials", trustedCredUID);
    }
    box().remove(removed.getSystemAddress());
    return Response.noContent().build();
  }

  @SuppressWarnings("unchecked")
  private static LockBox<TPDTrustedCredentials> box() throws LockBoxException {
    return LockBoxFactory.getInstance(CredentialUtils.TRUSTED_CREDENTIALS);
  }
}
