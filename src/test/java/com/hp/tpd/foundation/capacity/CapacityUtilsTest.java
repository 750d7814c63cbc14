/*
 * Tests CapacityUtils against capacities and samples registered directly in the TPDApi singleton.
 * Efficiency is read for a system, for one of its domains, and summed over several systems. Hourly
 * history for two systems is built through getHistoricalCapacityData. Registered data persist in
 * shared state, so each test uses its own WWNs.
 */
package com.hp.tpd.foundation.capacity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.capacity.CapacityUtils.EfficiencyData;
import com.hp.tpd.foundation.capacity.CapacityUtils.HistoricalCapacityData;
import com.hp.tpd.foundation.web.TestArrays;
import com.hp.tpd.foundation.web.TestServer;
import com.hp.tpd.metrics.TimeRange;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDDevType;
import com.tpd.inform.data.capacity.TPDCapacity;
import com.tpd.inform.data.capacity.TPDCapacitySample;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;

import org.jboss.resteasy.spi.ResteasyUriInfo;
import org.junit.Test;

public class CapacityUtilsTest {

  private static final long HOUR = 3600 * 1000L;

  /**
   * Sets only virtual size, used size and written size, with one volume each, so summed volume
   * counts show how many capacities were added. A null domain registers a system-wide capacity.
   */
  private static TPDCapacity capacity(String wwn, String domain, long virtual, long used, long written) {
    TPDCapacity capacity = new TPDCapacity(TPDDevType.UNKNOWN, domain);
    capacity.getCompaction().setVirtualSize(virtual);
    capacity.getCompaction().setTotalUsedSize(used);
    capacity.getDedup().setWrittenSize(written);
    capacity.getDedup().setVolumesCount(1);
    TPDApi.getInstance().addCapacity(wwn, capacity);
    return capacity;
  }

  @Test
  public void efficiencyIsTheSystemsOrTheDomainsAndSystemsAreSummed() throws Exception {
    TPDStorageArray one = TestArrays.array("2FF7000EFFC00001", "eff-one", "127.0.0.101", "dom1");
    TPDStorageArray two = TestArrays.array("2FF7000EFFC00002", "eff-two", "127.0.0.102");
    // An SSD-type system capacity is registered first, and the assertions below expect the system
    // figures to come from the UNKNOWN-type one added next.
    TPDApi.getInstance().addCapacity(one.getUID(), new TPDCapacity(TPDDevType.SSD, null));
    capacity(one.getUID(), null, 400, 100, 50);
    capacity(one.getUID(), "dom1", 40, 10, 5);
    capacity(two.getUID(), null, 600, 200, 70);

    EfficiencyData system = CapacityUtils.getCapacityEfficiencyForSystem(one);
    assertEquals(400, system.getCompaction().getVirtualSize());
    // Savings 400 - 100 = 300 and ratio 400 / 100 = 4.0, from the system capacity of the first
    // array.
    assertEquals(300, system.getThinSavings());
    assertEquals(4.0f, system.getThinRatio(), 0.001f);
    assertFalse(system.isDomainCapacity());
    EfficiencyData domain = CapacityUtils.getCapacityEfficiencyForDomain(one, "dom1");
    assertEquals(40, domain.getCompaction().getVirtualSize());
    assertEquals("dom1", domain.getDomainName());
    // An unknown domain gives zero sizes, not null.
    assertEquals(0, CapacityUtils.getCapacityEfficiencyForDomain(one, "dom9").getCompaction().getVirtualSize());

    // Only system-wide capacities are summed: virtual 400 + 600 = 1000, used 100 + 200 = 300,
    // written 50 + 70 = 120, volumes 1 + 1 = 2. The domain's 40 is left out.
    EfficiencyData summed = CapacityUtils.getCapacityEfficiencyForSystems(Arrays.asList(one, two));
    assertEquals(1000, summed.getCompaction().getVirtualSize());
    assertEquals(300, summed.getCompaction().getTotalUsedSize());
    assertEquals(120, summed.getDedup().getWrittenSize());
    assertEquals(2, summed.getDedup().getVolumesCount());
    assertEquals(0, CapacityUtils.getCapacityEfficiencyForSystems(null).getCompaction().getVirtualSize());
  }

  @Test
  public void samplesOfTheSelectedSystemsAreSummedHourly() throws Exception {
    URI base = TestServer.base();
    String admin = TestArrays.adminSession();
    // A fixed start in epoch milliseconds keeps expected timestamps exact.
    long t0 = 1_700_000_000_000L;
    for (int i = 0; i < 3; i++) {
      // The first system gets totals 100, 200 and 300 at t0, t0+2h and t0+4h, each with allocated
      // 10. The second gets total 1000 at t0 and t0+4h, with allocated 20 and 40.
      TPDApi.getInstance().addCapacitySample("2FF7000HIST00001", new TPDCapacitySample(t0 + 2 * i * HOUR, 100 * (i + 1), 10));
    }
    TPDApi.getInstance().addCapacitySample("2FG3291RMNY78219", new TPDCapacitySample(t0, 1000, 20));
    TPDApi.getInstance().addCapacitySample("2FG3291RMNY78219", new TPDCapacitySample(t0 + 4 * HOUR, 1000, 40));
    ResteasyUriInfo uriInfo = new ResteasyUriInfo(URI.create(base + "/foundation/REST/dashboard"));

    HistoricalCapacityData data = CapacityUtils.getHistoricalCapacityData(
        Arrays.asList("2FF7000HIST00001", "2FG3291RMNY78219"), Collections.singletonList("ALL"), TimeRange.ONE_MONTH,
        false, CapacityUnit.GiB, uriInfo, null, null, admin);
    assertEquals(2, data.getNumberOfSystems());
    assertTrue(data.getValidSystems().containsAll(Arrays.asList("2FF7000HIST00001", "2FG3291RMNY78219")));
    // The unit of the result is chosen by the code rather than taken from the request: GiB is
    // asked for and MiB is expected.
    assertEquals(CapacityUnit.MiB, data.getCapacityUnit());
    assertTrue(data.getDataAvailable());
    assertEquals(5, data.getTotal().length);
    // Five hourly points from t0 to t0+4h. At t0+1h the first system is expected at 150, halfway
    // between its samples, plus 1000 from the second, giving 1150. Allocated at t0+2h is 10 + 30,
    // giving 40.
    assertArrayEquals(new long[] {t0, 1100}, data.getTotal()[0]);
    assertArrayEquals(new long[] {t0 + HOUR, 1150}, data.getTotal()[1]);
    assertArrayEquals(new long[] {t0 + 4 * HOUR, 1300}, data.getTotal()[4]);
    assertArrayEquals(new long[] {t0 + 2 * HOUR, 40}, data.getAllocated()[2]);

    // A WWN with no samples gives zero systems and an empty series instead of an error.
    HistoricalCapacityData none = CapacityUtils.getHistoricalCapacityData(Collections.singletonList("2FF7000HIST00009"),
        Collections.singletonList("ALL"), TimeRange.THREE_MONTHS, true, CapacityUnit.GiB, uriInfo, null, null, admin);
    assertEquals(0, none.getNumberOfSystems());
    assertEquals(0, none.getTotal().length);
  }
}
