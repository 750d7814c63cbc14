package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.foundation.web.response.ResponseUtil;
import com.hp.tpd.foundation.web.v1.model.lists.ListV1;
import com.hp.tpd.foundation.web.v1.wrappers.lists.ListWrapperV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.logic.module.ApiVersion;
import com.hp.tpd.share.web.ResteasyClientHelper;
import com.hp.tpd.share.web.model.base.DeviceGet;

import java.net.URI;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

/**
 * The instance of ListCommunicator is intended to manipulate the List objects:
 * getList
 */
public abstract class ListCommunicator {

  /**
   * String that is the base of paths after the URL to the foundation REST api.
   */
  public static final String BASE_FOUNDATION_REST_PATH = "foundation/REST";

  /**
   * Get a list from a ListService.
   *
   * @param requestURI
   *          The location of the list service
   * @param listId
   *          UID of the list to return
   * @return The list
   *
   * @throws BaseException
   */
  public static ListV1 getList(URI requestURI, String listId) throws BaseException {
    // This base path has no leading slash, unlike the one in PreferencesCommunicator.
    ListClient client = ResteasyClientHelper.getProxyClient(ListClient.class, requestURI, BASE_FOUNDATION_REST_PATH);
    Response response = client.getList(ApiVersion.V1.toString(), listId);

    // The response is not closed here, unlike the preference calls.
    return ResponseUtil.getObjectFromGet(response, ListWrapperV1.class);
  }

  /**
   * Return a version of the list with all DeviceGets not mentioned in the included list removed.
   *
   * @param <T>
   *          type of the DeviceGets
   * @param requestURI
   *          The location of the list service
   * @param listId
   *          UID of list that lists things to include
   * @param wrappers
   *          List of Gets to filter
   * @return List with only things in named list, or the given list if the named list is missing or empty
   *
   * @throws BaseException
   */
  public static <T extends DeviceGet> List<T> getList(URI requestURI, String listId, List<T> wrappers) throws BaseException {
    // A null list or one with no members leaves the input returned unchanged, so an empty include
    // list means include everything.
    ListV1 includeList = getList(requestURI, listId);
    if (includeList != null) {
      List<String> includedFields = includeList.getMembers();
      if (includedFields.size() > 0) {
        // Only the excluded wrappers are dropped; the input order is kept.
        wrappers = wrappers.stream().filter(wrapper -> includedFields.contains(wrapper.getUID())).collect(Collectors.toList());
      }
    }

    return wrappers;
  }

}
