package com.hp.tpd.foundation.capacity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.capacity.CapacityUtils.HistoricalCapacityData;
import com.hp.tpd.foundation.web.TestArrays;
import com.hp.tpd.foundation.web.TestServer;
import com.hp.tpd.metrics.TimeRange;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.capacity.TPDCapacitySample;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;

import org.jboss.resteasy.spi.ResteasyUriInfo;
import org.junit.Test;

public class CapacityHistoryTest {

  private static final long HOUR = 3600 * 1000L;

  @Test
  public void samplesOfTheSelectedSystemsAreSummedHourly() throws Exception {
    URI base = TestServer.base();
    String admin = TestArrays.adminSession();
    long t0 = 1_700_000_000_000L;
    for (int i = 0; i < 3; i++) {
      TPDApi.getInstance().addCapacitySample("2FF7000HIST00001", new TPDCapacitySample(t0 + 2 * i * HOUR, 100 * (i + 1), 10));
    }
    TPDApi.getInstance().addCapacitySample("2FF7000HIST00002", new TPDCapacitySample(t0, 1000, 20));
    TPDApi.getInstance().addCapacitySample("2FF7000HIST00002", new TPDCapacitySample(t0 + 4 * HOUR, 1000, 40));
    ResteasyUriInfo uriInfo = new ResteasyUriInfo(URI.create(base + "/foundation/REST/dashboard"));

    HistoricalCapacityData data = CapacityUtils.getHistoricalCapacityData(
        Arrays.asList("2FF7000HIST00001", "2FF7000HIST00002"), Collections.singletonList("ALL"), TimeRange.ONE_MONTH,
        false, CapacityUnit.GiB, uriInfo, null, null, admin);
    assertEquals(2, data.getNumberOfSystems());
    assertTrue(data.getValidSystems().containsAll(Arrays.asList("2FF7000HIST00001", "2FF7000HIST00002")));
    assertEquals(CapacityUnit.MiB, data.getCapacityUnit());
    assertTrue(data.getDataAvailable());
    assertEquals(5, data.getTotal().length);
    assertArrayEquals(new long[] {t0, 1100}, data.getTotal()[0]);
    assertArrayEquals(new long[] {t0 + HOUR, 1150}, data.getTotal()[1]);
    assertArrayEquals(new long[] {t0 + 4 * HOUR, 1300}, data.getTotal()[4]);
    assertArrayEquals(new long[] {t0 + 2 * HOUR, 40}, data.getAllocated()[2]);

    HistoricalCapacityData none = CapacityUtils.getHistoricalCapacityData(Collections.singletonList("2FF7000HIST00009"),
        Collections.singletonList("ALL"), TimeRange.THREE_MONTHS, true, CapacityUnit.GiB, uriInfo, null, null, admin);
    assertEquals(0, none.getNumberOfSystems());
    assertEquals(0, none.getTotal().length);
  }
}
