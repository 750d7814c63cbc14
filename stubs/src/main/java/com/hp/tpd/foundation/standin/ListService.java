/* Stand-in for the console's list service, which this code calls but does not hold: lists in memory. */
package com.hp.tpd.foundation.standin;

import com.hp.tpd.foundation.web.v1.wrappers.lists.ListWrapperV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ErrorsUtil;
import com.hp.tpd.share.web.annotations.RegisterService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Named lists of UIDs at the path of ListClient; put holds a list.
 */
@RegisterService("listservice")
@Path("/listservice")
public class ListService {

  private static final Map<String, List<String>> lists = new ConcurrentHashMap<>();

  public static void put(String listUID, List<String> members) {
    lists.put(listUID, new ArrayList<>(members));
  }

  @GET
  @Path("/lists/{ListUID}")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getList(@HeaderParam("X-API-Version") String version, @PathParam("ListUID") String listUID)
      throws BaseException {
    List<String> members = lists.get(listUID);
    if (members == null) {
      throw ErrorsUtil.makeObjectNotFound("list", listUID);
    }
    return Response.ok(new ListWrapperV1(new ArrayList<>(members))).build();
  }
}
