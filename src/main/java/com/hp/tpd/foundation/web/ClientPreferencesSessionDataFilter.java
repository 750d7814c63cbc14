/*
 * After the base session-data filter runs, loads a user's preferences from the preferences service
 * and stores them as a name-to-value map in the session data of ClientSessionDataStore. It then
 * records the session credentials for the current thread. The request's base URI and the session
 * token drive both service calls. A request with no session token skips preference loading
 * entirely.
 */
package com.hp.tpd.foundation.web;

import com.hp.tpd.foundation.intercomm.PreferencesCommunicator;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.v1.wrappers.PreferenceWrapperV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.BaseRuntimeException;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataFilter;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.MultivaluedMap;

/**
 * ClientPreferencesSessionDataFilter includes generic client preference
 * initialization code for all plugin services that should be utilized when
 * processing client preference logic.
 */
public abstract class ClientPreferencesSessionDataFilter
    extends ClientSessionDataFilter {

   @Override
   public void filter(ContainerRequestContext request) throws IOException {

      // Runs the base filter before the session token is read from ClientSessionDataStore.
      super.filter(request);

      try {
         URI baseUri = request.getUriInfo().getBaseUri();
         String sessionToken = ClientSessionDataStore.INSTANCE.getSessionData().getSessionToken();

         if (sessionToken != null) {
            setClientPreferencesSessionData(baseUri, sessionToken, request.getHeaders());
         }

      } catch (BaseException ex) {
         // filter declares only IOException, so the checked BaseException is wrapped in the
         // unchecked BaseRuntimeException.
         throw new BaseRuntimeException(ex);
      }
   }

   // Sets the preference map for the user named in the headers, or the current user
   public static void setClientPreferencesSessionData(URI baseUri, String sessionToken,
       MultivaluedMap<String, String> requestHeaders) throws BaseException {

      List<PreferenceWrapperV1> preferences = new ArrayList<>();

      // A "username" header with at least one value selects that user's preferences, using only
      // the first value. Null headers, or a missing or empty header, fall back to the user of the
      // session token.
      if (requestHeaders != null && requestHeaders.containsKey("username")
          && requestHeaders.get("username").size() > 0) {
         preferences = PreferencesCommunicator.getPreferences(baseUri,
             requestHeaders.get("username").get(0));

      } else {
         preferences = PreferencesCommunicator.getPreferencesForCurrentUser(baseUri, sessionToken);
      }

      Map<String, String> preferencesMap = new HashMap<>();

      // If two preferences share a name, the later one wins, because HashMap.put overwrites the
      // earlier value.
      for (PreferenceWrapperV1 preference : preferences) {

         preferencesMap.put(preference.getName(), preference.getValue());
      }

      ClientSessionDataStore.INSTANCE.getSessionData().setUserPreferences(preferencesMap);
      SessionCommunicator.setSessionCredsInThreadLocal(baseUri, sessionToken, null);

   }

}
