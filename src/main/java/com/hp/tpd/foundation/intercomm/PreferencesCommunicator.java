package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.foundation.web.response.ResponseUtil;
import com.hp.tpd.foundation.web.v1.wrappers.PreferenceWrapperV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ErrorsUtil;
import com.hp.tpd.share.collections.BaseCollection;
import com.hp.tpd.share.logic.module.ApiVersion;
import com.hp.tpd.share.web.ResteasyClientHelper;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.jboss.resteasy.plugins.providers.RegisterBuiltin;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

/**
 * The instance of PreferencesCommunicator is intended to manipulate the Preference objects:
 * getPreferencesForCurrentUser, getPreferences, getDefaultPreferences
 * getPreference, getPreferenceValue, getUserCapacityUnit,
 * create, update
 */
public class PreferencesCommunicator {

  /**
   * String that is the base of paths after the URL to the foundation REST api.
   */
  public static final String BASE_FOUNDATION_REST_PATH = "/foundation/REST";

  static {
    // make sure that we are enabled
    RegisterBuiltin.register(ResteasyProviderFactory.getInstance());
  }

  /**
   * Return the preference which has the specified name.
   *
   * @param prefs
   *          List of storage engine preferences wrappers for the current user
   * @param preferenceName
   *          Name of the preference to return
   * @return Preference with the specified name
   * @throws BaseException
   */
  public static PreferenceWrapperV1 getPreference(List<PreferenceWrapperV1> prefs, String preferenceName) throws BaseException {
    for (PreferenceWrapperV1 pref : prefs) {
      // Throws NullPointerException if a wrapper has a null name; matching is exact and case
      // sensitive, first match wins.
      if (pref.getName().equals(preferenceName)) {
        return pref;
      }
    }
    // Not finding the name is reported as an error; getPreferenceValue relies on this being a 404.
    throw ErrorsUtil.makeObjectNotFound("user preference", preferenceName);
  }

  /**
   * Return the preference value which has the specified name.
   *
   * @param prefs
   *          List of storage engine preferences wrappers for the current user
   * @param preferenceName
   *          Name of the preference to return
   * @return The preference value with the given name
   * @throws BaseException
   */
  public static String getPreferenceValue(List<PreferenceWrapperV1> prefs, String preferenceName) throws BaseException {
    // Falls back to the built-in default for this name, which may be null when the name is not
    // listed there.
    return getPreferenceValue(prefs, preferenceName, DefaultPreferences.getDefaultPreferenceValue(preferenceName));
  }

  /**
   * Return the preference value which has the specified name with an optional default value.
   *
   * @param prefs
   *          List of storage engine preferences wrappers for the current user
   * @param preferenceName
   *          Name of the preference to return
   * @param defaultValue
   *          an optional value to return if the preference does not exist
   * @return The preference value with the given name
   * @throws BaseException
   */
  public static String getPreferenceValue(List<PreferenceWrapperV1> prefs, String preferenceName, String defaultValue) throws BaseException {
    // With no preferences or no name there is nothing to search, so the default is returned
    // without raising not-found.
    if ((preferenceName == null) || (prefs == null) || prefs.isEmpty()) {
      return defaultValue;
    }

    try {
      PreferenceWrapperV1 pref = getPreference(prefs, preferenceName);
      // A found preference returns its own value even if that value is null; the default is not
      // used then.
      return pref.getValue();
    } catch (BaseException ex) {
      // 404: the preference does not exist
      if (ex.getHttpStatusCode() == 404) {
        return defaultValue;
      } else {
        throw ex;
      }
    }
  }

  /**
   * Get preferences for the current user
   *
   * @param requestURI
   *          The location of the preferences service
   * @param sessionToken
   *          Token that identifies the session
   * @return All the preferences of the given user
   * @throws BaseException
   */
  public static List<PreferenceWrapperV1> getPreferencesForCurrentUser(URI requestURI, String sessionToken) throws BaseException {

    // Checked before any remote call, so an invalid token fails without a request.
    SessionCommunicator.checkSessionToken(sessionToken);

    PreferencesClient client = ResteasyClientHelper.getProxyClient(PreferencesClient.class, requestURI, BASE_FOUNDATION_REST_PATH);
    // RESTful call to the REST service client
    Response response = client.getPreferencesForCurrentUser(ApiVersion.V1.toString(), sessionToken);
    try {
      // Build the wrapper with returned value
      BaseCollection<PreferenceWrapperV1> wrappers = ResponseUtil.getCollection(response);

      // Turn this into the value object
      return wrappers.getMembers(PreferenceWrapperV1.class);
    } finally {
      // Closed in finally so the connection is released even when parsing the collection throws.
      response.close();
    }
  }

  /**
   * Get all default preferences.
   *
   * @param requestURI
   *          The location of the preferences service
   *
   * @return All the default preferences
   *
   * @throws BaseException
   */
  public static List<PreferenceWrapperV1> getDefaultPreferences(URI requestURI) throws BaseException {

    PreferencesClient client = ResteasyClientHelper.getProxyClient(PreferencesClient.class, requestURI, BASE_FOUNDATION_REST_PATH);
    // RESTful call to the REST service client
    Response response = client.getDefaultPreferences(ApiVersion.V1.toString());
    try {
      // Build the wrapper with returned value
      BaseCollection<PreferenceWrapperV1> wrappers = ResponseUtil.getCollection(response);

      // Turn this into the value object
      return wrappers.getMembers(PreferenceWrapperV1.class);
    } finally {
      response.close();
    }
  }

  /**
   * Get preferences for the specified user.
   *
   * @param requestURI
   *          The location of the preferences service
   * @param userId
   *          id or name of the user for whom the preferences are desired
   * @return List&lt;PreferenceWrapperV1&gt; User Preferences of the user
   *
   * @throws BaseException
   */
  public static List<PreferenceWrapperV1> getPreferences(URI requestURI, String userId) throws BaseException {

    PreferencesClient client = ResteasyClientHelper.getProxyClient(PreferencesClient.class, requestURI, BASE_FOUNDATION_REST_PATH);

    Response response = null;

    // RESTful call to the REST service client
    try {
      // The user id is URL encoded because it becomes a path segment and names may contain
      // reserved characters; a null userId throws NullPointerException here.
      response = client.getPreferences(URLEncoder.encode(userId, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is always supported, so this wraps an exception that should not occur.
      throw new BaseException(e);
    }
    try {
      // Build the wrapper with returned value
      BaseCollection<PreferenceWrapperV1> wrappers = ResponseUtil.getCollection(response);

      // Turn this into the value object
      return wrappers.getMembers(PreferenceWrapperV1.class);
    } finally {
      response.close();
    }
  }

  /**
   * Get the user's preferred units for capacity information.
   *
   * @param sessionToken
   *          Session being used by the call
   * @param uriInfo
   *          Information about the URI from which this request was received
   * @param preferenceName
   *          Name of the preference to return
   * @param defaultValue
   *          Default value to use if the user's preferred value is not found
   * @return User's preference for CapacityUnit
   *
   * @throws BaseException
   */
  public static CapacityUnit getUserCapacityUnit(String sessionToken, UriInfo uriInfo, String preferenceName, CapacityUnit defaultValue) throws BaseException {
    // Look for capacity unit on the query string
    String unitValue = null;
    // A query parameter overrides the stored preference for this one request.
    List<String> params = uriInfo.getQueryParameters().get("capacityUnit");
    if (params == null || params.isEmpty()) {
      // Not on the query string get it from current user preferences
      try {
        // Any failure here, including a bad session, is swallowed, leaving unitValue null so the
        // given default is used.
        List<PreferenceWrapperV1> prefs = PreferencesCommunicator.getPreferencesForCurrentUser(uriInfo.getBaseUri(), sessionToken);
        unitValue = getPreferenceValue(prefs, preferenceName, null);
      } catch (Exception e) { // NOPMD (ignore failure to get the preferences)
      }
    } else {
      // Only the first value counts when capacityUnit appears several times, e.g.
      // ?capacityUnit=GiB&capacityUnit=TiB gives GiB.
      unitValue = params.get(0); // Get the first
    }
    // Unlike the one-argument getPreferenceValue, this path never consults DefaultPreferences;
    // only defaultValue applies.
    return CapacityUnit.valueOf(unitValue, defaultValue);
  }

  /**
   * Create a new user Preference from the wrapper.
   *
   * @param userid
   *          id or name of the user for whom the Preference is desired
   * @param pref
   *          Wrapper to use for creating the object
   * @param uriInfo
   *          Information about the URI used to make this request
   * @return Returns the response of the create call
   *
   * @throws BaseException
   */
  public static Response create(String userid, PreferenceWrapperV1 pref, UriInfo uriInfo) throws BaseException {
    PreferencesClient client = ResteasyClientHelper.getProxyClient(PreferencesClient.class, uriInfo.getBaseUri(), BASE_FOUNDATION_REST_PATH);
    // The response is handed back open; the caller owns closing it.
    return client.create(userid, pref, uriInfo);
  }

  /**
   * Update a Preference from the wrapper sent in.
   *
   * @param uriInfo
   *          Information about the URI used to make this update Request
   * @param userid
   *          id or name of the user for whom the Preference is desired
   * @param preferenceId
   *          number of the Preference to be updated
   * @param pref
   *          Wrapper to supply any required new values
   * @return the response of the update call
   *
   * @throws BaseException
   */
  public static Response update(UriInfo uriInfo, String userid, Integer preferenceId, PreferenceWrapperV1 pref) throws BaseException {
    PreferencesClient client = ResteasyClientHelper.getProxyClient(PreferencesClient.class, uriInfo.getBaseUri(), BASE_FOUNDATION_REST_PATH);
    // The user id is sent without URL encoding here, unlike getPreferences; the caller owns
    // closing the response.
    return client.update(userid, preferenceId, pref);
  }

}
