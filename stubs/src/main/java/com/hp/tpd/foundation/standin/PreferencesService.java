/* Stand-in for the console's user preferences service, which this code calls but does not hold: preferences in memory. */
package com.hp.tpd.foundation.standin;

import com.hp.tpd.foundation.intercomm.DefaultPreferences;
import com.hp.tpd.foundation.preferences.PreferenceChangeNotifier;
import com.hp.tpd.foundation.web.v1.wrappers.PreferenceWrapperV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ErrorsUtil;
import com.hp.tpd.share.collections.BaseCollection;
import com.hp.tpd.share.web.annotations.RegisterService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Each user's preferences at the paths of PreferencesClient; the current user is the one of the
 * Authorization token's session. A create or update tells PreferenceChangeNotifier of the user's
 * change.
 */
@RegisterService("preferencesservice")
@Path("/preferencesservice")
public class PreferencesService {

  private static final Map<String, List<PreferenceWrapperV1>> preferences = new ConcurrentHashMap<>();
  private static final AtomicInteger ids = new AtomicInteger();

  @GET
  @Path("/preferences")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getPreferencesForCurrentUser(@HeaderParam("X-API-Version") String version,
      @HeaderParam("Authorization") String authorization) throws BaseException {
    return getPreferences(SessionService.userOf(authorization));
  }

  @GET
  @Path("/{userid}/preferences")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getPreferences(@PathParam("userid") String userId) {
    return Response.ok(new BaseCollection<>(new ArrayList<>(of(userId)))).build();
  }

  @GET
  @Path("/defaultpreferences")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getDefaultPreferences(@HeaderParam("X-API-Version") String version) {
    List<PreferenceWrapperV1> defaults = new ArrayList<>();
    for (Map.Entry<String, String> preference : DefaultPreferences.getDefaultPreferences().entrySet()) {
      defaults.add(new PreferenceWrapperV1(preference.getKey(), preference.getValue()));
    }
    return Response.ok(new BaseCollection<>(defaults)).build();
  }

  @POST
  @Path("/{userid}/preferences")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response create(@PathParam("userid") String userId, PreferenceWrapperV1 wrapper) {
    wrapper.setId(ids.incrementAndGet());
    of(userId).add(wrapper);
    PreferenceChangeNotifier.notifyListeners(userId);
    return Response.status(Response.Status.CREATED).entity(wrapper).build();
  }

  @PUT
  @Path("/{userid}/preferences/{preferenceID}")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response update(@PathParam("userid") String userId, @PathParam("preferenceID") Integer preferenceId,
      PreferenceWrapperV1 wrapper) throws BaseException {
    for (PreferenceWrapperV1 preference : of(userId)) {
      if (preference.getId().equals(preferenceId)) {
        preference.setValue(wrapper.getValue());
        PreferenceChangeNotifier.notifyListeners(userId);
        return Response.ok(preference).build();
      }
    }
    throw ErrorsUtil.makeObjectNotFound("user preference", String.valueOf(preferenceId));
  }

  private static List<PreferenceWrapperV1> of(String userId) {
    return preferences.computeIfAbsent(userId, u -> new CopyOnWriteArrayList<>());
  }
}
