/* Stand-in for the performance reports plugin's historical space query: answers from the array API stand-in's capacity samples. */
package com.hp.tpd.performancereports;

import com.hp.tpd.share.web.annotations.RegisterService;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.capacity.TPDCapacitySample;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The total and allocated capacity over time of the selected systems, one data entry for each
 * system with samples, in MiB and UTC.
 */
@RegisterService("performancereportsservice")
@Path("/performancereportsservice")
public class PerformanceReportsService {

  @GET
  @Path("/pd/space/historical")
  @Produces(MediaType.APPLICATION_JSON)
  public Response historical(@QueryParam("selectedSystems") String selectedSystems) {
    List<Map<String, Object>> data = new ArrayList<>();
    for (String wwn : selectedSystems == null || selectedSystems.isEmpty() ? new String[0] : selectedSystems.split(",")) {
      List<TPDCapacitySample> samples = TPDApi.getInstance().getCapacitySamples(wwn);
      if (!samples.isEmpty()) {
        List<Map<String, Object>> total = new ArrayList<>();
        List<Map<String, Object>> allocated = new ArrayList<>();
        for (TPDCapacitySample sample : samples) {
          total.add(value(sample.getTimestamp(), sample.getTotalCapacity()));
          allocated.add(value(sample.getTimestamp(), sample.getAllocatedCapacity()));
        }
        Map<String, Object> space = new HashMap<>();
        space.put("totalCapacity", total);
        space.put("allocatedCapacity", allocated);
        Map<String, Object> entry = new HashMap<>();
        entry.put("system", Collections.singletonMap("key", "systemWWN=" + wwn));
        entry.put("timezone", Collections.singletonMap("offset", "0"));
        entry.put("capacityUnit", "MiB");
        entry.put("srStatStatus", "COMPLETED");
        entry.put("spaceData", Collections.singletonList(space));
        data.add(entry);
      }
    }
    return Response.ok(Collections.singletonMap("data", data)).build();
  }

  @GET
  @Path("/pd/space/historical/systemunits")
  @Produces(MediaType.APPLICATION_JSON)
  public Response historicalInSystemUnits(@QueryParam("selectedSystems") String selectedSystems) {
    return historical(selectedSystems);
  }

  private static Map<String, Object> value(long timestamp, long value) {
    Map<String, Object> point = new HashMap<>();
    point.put("timestamp", timestamp);
    point.put("value", value);
    return point;
  }
}
