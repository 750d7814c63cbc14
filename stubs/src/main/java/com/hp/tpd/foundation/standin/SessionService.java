/* Stand-in for the console's sign-in (session) service, which this code calls but does not hold: sessions in memory. */
package com.hp.tpd.foundation.standin;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.v1.wrappers.session.SessionContextWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.session.SessionCredentialsSetWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.session.SessionCredentialsWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.session.SessionTokenWrapperV1;
import com.hp.tpd.security.LocalChallenge;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.CredentialUtils;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.lockbox.LockBoxException;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.security.SecurityConfig;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.wrappers.list.WrappersList;
import com.hp.tpd.share.web.wrappers.list.WrappersSet;
import com.hp.tpd.share.web.wrappers.util.WebUtil;
import com.tpd.inform.api.TPDAuthenticationMethod;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.comm.TPDTrustedCredentials;
import com.tpd.inform.data.user.TPDDomain;
import com.tpd.inform.datastore.TPDDataStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * Sessions at the paths of SessionClient, created by POST /sessions. A session is made for the
 * local administrator of SecurityConfig, for the internal "system" user with the password
 * SessionCommunicator generated, as a clone of another session, or for an array user whose
 * stored trusted credentials match. An admin session reaches every array of the array API and may
 * do every operation; an array user's session reaches the arrays its credentials are stored for
 * and may do none. No feature counts as licensed. An unknown token answers 404.
 */
@RegisterService("sessionservice")
@Path("/sessionservice")
public class SessionService {

  static final String NO_DOMAIN = "DOMAIN_###_NONE";

  private static final Map<String, Session> sessions = new ConcurrentHashMap<>();

  /** One session: its credentials, context and creation time; a null selection selects all. */
  static class Session {
    final SessionCredentialsWrapperV1 credentials = new SessionCredentialsWrapperV1();
    final SessionContextWrapperV1 context = new SessionContextWrapperV1();
    final Calendar created = Calendar.getInstance();
    Set<String> selected;
  }

  /** The session of the token; an unknown token is 404. */
  static Session session(String token) throws BaseException {
    Session session = token != null ? sessions.get(token) : null;
    if (session == null) {
      throw new BaseException("Unknown session", 404).setExtendedErrorMessage("Foundation.0002");
    }
    return session;
  }

  @POST
  @Path("/sessions")
  @RegisterLinkRelation("sessions")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response create(JsonActionParameters parameters) throws BaseException {
    SessionCredentialsSetWrapperV1 login = WebUtil.initResolverObjectMapper().convertValue(parameters.getParameters(),
        SessionCredentialsSetWrapperV1.class);
    Session session = new Session();
    String user = login.getUserName();
    String password = login.getPassword();
    boolean admin = false;
    if (login.getSourceToken() != null) {
      Session source = session(login.getSourceToken());
      user = source.credentials.getUserName();
      password = source.credentials.getPassword();
      admin = source.credentials.isLocalAdmin();
      session.context.setIsInternal(source.context.isInternal());
      session.selected = source.selected;
    } else if (login.getAdminLogin()) {
      boolean localAdmin = user != null && user.equals(SecurityConfig.getLocalAdminName()) && password != null
          && password.equals(SecurityConfig.getLocalAdminPassword(user));
      boolean internal = "system".equals(user) && password != null
          && password.equals(SessionCommunicator.getInternalLocalAmdinPwd());
      if (!localAdmin && !internal) {
        throw new BaseException("Invalid user (" + user + ") or password", 401).setExtendedErrorMessage("Foundation.0001", user);
      }
      admin = true;
      session.context.setIsInternal(internal);
    } else if (arraysOf(user, password, login.getAuthMethod() == TPDAuthenticationMethod.CERTIFICATE
        && LocalChallenge.accept(login.getLocalChallenge())).isEmpty()) {
      throw new BaseException("Invalid user (" + user + ") or password", 401).setExtendedErrorMessage("Foundation.0001", user);
    }
    session.credentials.setUserName(user);
    session.credentials.setPassword(password);
    session.credentials.setLocalAdmin(admin);
    session.credentials.setAuthMethod(login.getAuthMethod());
    session.context.setIsLocalAdmin(admin);
    session.context.setSessionTimeout(login.getSessionTimeout());
    String token = SessionCommunicator.getSessionToken();
    session.context.setId(token);
    sessions.put(token, session);

    SessionTokenWrapperV1 created = new SessionTokenWrapperV1(token, session.created);
    created.setLocalAdmin(admin);
    return Response.status(Response.Status.CREATED).entity(new ObjectRepresentation<>(created)).build();
  }

  @DELETE
  @Path("/sessions/{token}")
  public Response delete(@PathParam("token") String token) throws BaseException {
    session(token);
    sessions.remove(token);
    return Response.noContent().build();
  }

  @GET
  @Path("/sessions/{token}/context")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getSessionContext(@HeaderParam("X-API-Version") String version, @PathParam("token") String token)
      throws BaseException {
    return Response.ok(context(session(token))).build();
  }

  @GET
  @Path("/sessions/{token}")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getToken(@HeaderParam("X-API-Version") String version, @PathParam("token") String token)
      throws BaseException {
    Session session = session(token);
    SessionTokenWrapperV1 wrapper = new SessionTokenWrapperV1(token, session.created);
    wrapper.setLocalAdmin(session.credentials.isLocalAdmin());
    wrapper.setSystemsCount(accessible(session, false).size());
    return Response.ok(wrapper).build();
  }

  /**
   * Takes the selected systems (only accessible ones are kept) and the locales of the context.
   */
  @PUT
  @Path("/sessions/{token}/context")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response updateSessionContext(@HeaderParam("X-API-Version") String version, @PathParam("token") String token,
      SessionContextWrapperV1 update) throws BaseException {
    Session session = session(token);
    if (update.getSelectedSystems() != null) {
      Set<String> selected = new LinkedHashSet<>(update.getSelectedSystems());
      selected.retainAll(accessible(session, false));
      session.selected = selected;
    }
    if (update.getLocale() != null) {
      session.context.setLocale(update.getLocale());
    }
    if (update.getFormatLocale() != null) {
      session.context.setFormatLocale(update.getFormatLocale());
    }
    return Response.ok(context(session)).build();
  }

  @GET
  @Path("/sessions/{token}/accessiblesystems")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getAccessibleSystems(@PathParam("token") String token,
      @QueryParam("filterBySelected") Boolean filterBySelected) throws BaseException {
    return Response.ok(new WrappersList<>(new ArrayList<>(accessible(session(token), !Boolean.FALSE.equals(filterBySelected)))))
        .build();
  }

  @GET
  @Path("/sessions/{token}/accessibledomains/{SystemWWN}")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getAccessibleDomains(@PathParam("token") String token, @PathParam("SystemWWN") String systemWWN)
      throws BaseException {
    return Response.ok(new WrappersSet<>(domains(session(token), systemWWN))).build();
  }

  @GET
  @Path("/sessions/{token}/operation/{OperationEnumName}/authorizedsystems")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getAuthorizedSystems(@PathParam("token") String token,
      @PathParam("OperationEnumName") String operation) throws BaseException {
    Session session = session(token);
    return Response.ok(new WrappersSet<>(session.credentials.isLocalAdmin() ? accessible(session, true)
        : new LinkedHashSet<>())).build();
  }

  @GET
  @Path("/sessions/{token}/feature/{FeatureEnumName}/selectedsystems")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getLicensedSelectedSystems(@PathParam("token") String token,
      @PathParam("FeatureEnumName") String feature) throws BaseException {
    session(token);
    return Response.ok(new WrappersSet<String>(new LinkedHashSet<>())).build();
  }

  @GET
  @Path("/sessions/{token}/systems/{SystemWWN}/operation/{OperationEnumName}/authorizeddomains")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getAuthorizedDomains(@PathParam("token") String token, @PathParam("SystemWWN") String systemWWN,
      @PathParam("OperationEnumName") String operation) throws BaseException {
    Session session = session(token);
    return Response.ok(new WrappersSet<>(session.credentials.isLocalAdmin() ? domains(session, systemWWN)
        : new LinkedHashSet<>())).build();
  }

  @GET
  @Path("/sessions/{token}/credentials")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getCredentials(@PathParam("token") String token) throws BaseException {
    return Response.ok(session(token).credentials).build();
  }

  /**
   * Access is worked out from the arrays on every call, so a refresh has only to check the session.
   */
  @PUT
  @Path("/sessions/refresh/{SystemWWN}")
  @Produces(MediaType.APPLICATION_JSON)
  public Response refreshPermissions(@HeaderParam("X-API-Version") String version,
      @HeaderParam("Authorization") String authorization, @Context UriInfo uriInfo,
      @PathParam("SystemWWN") String systemWWN) throws BaseException {
    return Response.ok(context(session(authorization))).build();
  }

  /** The user name of the token's session. */
  static String userOf(String token) throws BaseException {
    return session(token).credentials.getUserName();
  }

  private static SessionContextWrapperV1 context(Session session) {
    session.context.setAvailableSystems(accessible(session, false));
    session.context.setSelectedSystems(accessible(session, true));
    return session.context;
  }

  /** The arrays the session reaches, only the selected ones when asked. */
  private static Set<String> accessible(Session session, boolean selectedOnly) {
    Set<String> systems = session.credentials.isLocalAdmin() ? arraysOf(null, null, true)
        : arraysOf(session.credentials.getUserName(), session.credentials.getPassword(),
            session.credentials.getAuthMethod() == TPDAuthenticationMethod.CERTIFICATE);
    if (selectedOnly && session.selected != null) {
      systems.retainAll(session.selected);
    }
    return systems;
  }

  /**
   * The arrays whose stored trusted credentials are the user's (every array for a null user), with
   * the password matching unless the user is already proven.
   */
  private static Set<String> arraysOf(String user, String password, boolean proven) {
    Set<String> systems = new LinkedHashSet<>();
    for (TPDStorageArray array : TPDDataStore.getInstance().get(TPDStorageArray.class)) {
      try {
        TPDTrustedCredentials creds = user != null ? CredentialUtils.getFromLockBoxByIP(array.getIpAddress()) : null;
        if (user == null || (creds != null && user.equals(creds.getUserName())
            && (proven || (password != null && password.equals(creds.getPassword()))))) {
          systems.add(array.getUID());
        }
      } catch (LockBoxException e) {
        // no credentials stored for this array
      }
    }
    return systems;
  }

  /** The domains of the array, and no domain, when the session reaches the array. */
  private static Set<String> domains(Session session, String systemWWN) {
    Set<String> domains = new LinkedHashSet<>();
    if (accessible(session, false).contains(systemWWN)) {
      domains.add(NO_DOMAIN);
      for (TPDDomain domain : TPDDataStore.getInstance().get(TPDDomain.class, systemWWN)) {
        domains.add(domain.getName());
      }
    }
    return domains;
  }
}
