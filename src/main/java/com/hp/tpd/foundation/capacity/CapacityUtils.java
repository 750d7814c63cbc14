/*
 * Builds a per-hour, all-systems total of historical capacity, and sums capacity-efficiency
 * figures across storage arrays. getHistoricalCapacityData queries a performance-reports REST
 * endpoint and parses its JSON. collectValues turns each system's samples into a sorted array
 * padded with sentinels. lerpAndTotal steps back hour by hour from the newest sample,
 * interpolating each system with lerpValue and adding the results. format then flattens them into
 * [timestamp, value] rows. Separately, getCapacityEfficiencyData picks one capacity entry per
 * array or domain from TPDApi, and getCapacityEfficiencyForSystems adds the compaction and dedup
 * fields of several arrays together.
 */
package com.hp.tpd.foundation.capacity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hp.tpd.foundation.web.util.InbandRestRequestUtil;
import com.hp.tpd.metrics.TimeRange;
import com.hp.tpd.share.ServerConfig;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;
import com.hp.tpd.systemreporter.SRStatsRequestState;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDDevType;
import com.tpd.inform.data.capacity.TPDCapacity;
import com.tpd.inform.data.capacity.TPDCompaction;
import com.tpd.inform.data.capacity.TPDCompression;
import com.tpd.inform.data.capacity.TPDDedup;
import com.tpd.inform.data.capacity.TPDOverprovisioning;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.util.TPDCollectionUtil;
import com.tpd.inform.datastore.immutable.IList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang3.StringUtils;

/**
 * Provide utility functions for capacity calculations
 *
 *
 */
public class CapacityUtils {

	@SuppressWarnings("unused")
	private static Logger log = Logger.getLogger(CapacityUtils.class);
	private static final long DEFAULT_TIMEOUT_MINUTES = 1;

	/**
	 * Result holder for getHistoricalCapacityData. total and allocated are rows of [timestamp,
	 * value] in time order. validSystems holds one identifier per system that had total-capacity
	 * data. The arrays stay null and the count stays zero when the response carries no "data" list
	 * or cannot be parsed.
	 */
	public static class HistoricalCapacityData {

		int numberHistoricalSystems;
		long[][] total;
		long[][] allocated;
		CapacityUnit cap;
		boolean dataAvailable;
		List<String> validSystems = new ArrayList<>();

		public List<String> getValidSystems() {
			return validSystems;
		}

		public void setValidSystems(List<String> validSystems) {
			this.validSystems = validSystems;
		}

		public HistoricalCapacityData() {
			this.numberHistoricalSystems = 0;
		}

		public int getNumberOfSystems() {
			return numberHistoricalSystems;
		}

		public void setNumberOfSystems(int systems) {
			this.numberHistoricalSystems = systems;
		}

		public long[][] getTotal() {
			return total;
		}

		public void setTotal(long[][] total) {
			this.total = total;
		}

		public long[][] getAllocated() {
			return allocated;
		}

		public void setAllocated(long[][] allocated) {
			this.allocated = allocated;
		}

		public CapacityUnit getCapacityUnit() {
			return this.cap;
		}

		public void setCapacityUnit(CapacityUnit cap) {
			this.cap = cap;
		}

		public boolean getDataAvailable() {
			return this.dataAvailable;
		}

		public void setDataAvailable(boolean dataAvailable) {
			this.dataAvailable = dataAvailable;
		}
	}

	/**
	 * A failed request or response serialization is rethrown as a RuntimeException naming the URL.
	 * A JSON parse failure is only logged, and the partly filled holder is returned.
	 */
	public static HistoricalCapacityData getHistoricalCapacityData(List<String> selectedSystemUIDs,
			List<String> deviceTypes, TimeRange timeRange, boolean useSystemUnits, CapacityUnit capacityUnit,
			UriInfo uriInfo, String cookie, String acceptLanguages, String sessionToken) throws RuntimeException {

		HistoricalCapacityData historicalCapacityData = new HistoricalCapacityData();

		StringBuilder builder = new StringBuilder();
		String selectedSystems = StringUtils.join(selectedSystemUIDs, ",");
		// Number of days walked back from the newest sample; any range other than three, six or
		// twelve months keeps 30.
		int timeRangeVal = 30;

		if (useSystemUnits) {
			builder.append(ServerConfig.getUrlBase()
					+ "/performancereports/REST/performancereportsservice/pd/space/historical/systemunits?");
		} else {
			builder.append(ServerConfig.getUrlBase() + "/performancereports/REST/performancereportsservice/pd/space/historical?");
		}

		builder.append("selectedSystems=" + selectedSystems);
		builder.append("&period=" + timeRange);
		builder.append("&reportType=VSTIME");
		builder.append("&resolution=DAILY");

		// The disk-type filter is left out only when the list is exactly the single ALL entry. An
		// empty list still appends an empty diskTypes parameter.
		if (deviceTypes.size() != 1 || !deviceTypes.contains(TPDDevType.ALL.name())) {
			String selectedDevTypes = StringUtils.join(deviceTypes, ",");
			builder.append("&diskTypes=" + selectedDevTypes);
		}

		if (timeRange.equals(TimeRange.THREE_MONTHS)) {
			timeRangeVal = 90;
		} else if (timeRange.equals(TimeRange.SIX_MONTHS)) {
			timeRangeVal = 180;
		} else if (timeRange.equals(TimeRange.TWELVE_MONTHS)) {
			timeRangeVal = 365;
		}

		builder.append("&capacity=true");

		// StringUtils.isNotEmpty is false for a null or empty join, so the flag is sent only when
		// at least one system was selected.
		if (StringUtils.isNotEmpty(selectedSystems)) {
			builder.append("&allConnectedSystems=true");
		}

		String url = builder.toString();
		String resp = null;

		try {
			Response response = InbandRestRequestUtil.get(url, sessionToken, cookie, acceptLanguages);
			resp = InbandRestRequestUtil.serializeToString(response);
		} catch (Exception e) {
			throw new RuntimeException("Failed fetching:" + url, e);
		}

		try {
			ObjectMapper jsonMapper = new ObjectMapper();
			Map<String, Object> json = jsonMapper.readValue(resp, Map.class);
			List<Object> data = (List<Object>) json.get("data");
			if (data != null) {
				// Allocated and total are collected separately and may cover different systems.
				// The system count and validSystems come from total only.
				HashMap<System, TimeStampedValue[]> allocated = collectValues(data, "allocatedCapacity");
				HashMap<System, TimeStampedValue[]> total = collectValues(data, "totalCapacity");
				List<String> validSystems = new ArrayList<>();
				total.keySet().forEach(sys -> {
						// Keeps the text between the first and second '=' of each system key, so
						// each key must contain an '='. HashMap key order makes the list order
						// unspecified.
						validSystems.add(sys.wwn.split("=")[1]);
				});
				historicalCapacityData.setValidSystems(validSystems);
				historicalCapacityData.setNumberOfSystems(total.size());
				historicalCapacityData.setTotal(format(lerpAndTotal(total, timeRangeVal)));
				historicalCapacityData.setAllocated(format(lerpAndTotal(allocated, timeRangeVal)));
				// When the first entry has no error, a missing capacityUnit yields null and the
				// unit is left unset. Otherwise CapacityUnit.valueOf needs an exact enum constant
				// name.
				String unit = collectCapacityUnit(data, capacityUnit);
				if (unit != null)
					historicalCapacityData.setCapacityUnit(CapacityUnit.valueOf(unit));
				historicalCapacityData.setDataAvailable(isDataAvailable(data));
			}
		} catch (IOException e) {
			log.warn(10, "Unable to process historical capacity data for the main dashboard.", e);
		}

		return historicalCapacityData;
	}

	/**
	 * True as soon as one non-empty entry reports the COMPLETED state. Each non-empty entry must
	 * carry srStatStatus, because equals is called on it.
	 */
	private static boolean isDataAvailable(List<Object> data) {
		for (Object object : data) {
			Map<String, Object> map = (Map<String, Object>) object;

			if (!map.isEmpty() && map.get("srStatStatus").equals(SRStatsRequestState.COMPLETED.toString())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Copies each value into one row, keeping list order: column 0 is the timestamp and column 1
	 * the value.
	 */
	public static long[][] format(ArrayList<TimeStampedValue> values) {
		long[][] rtn = new long[values.size()][2];
		int i = 0;
		for (TimeStampedValue value : values) {
			rtn[i][0] = value.gmtWhen;
			rtn[i][1] = value.value;
			i++;
		}
		return rtn;
	}

	/**
	 * The newest real timestamp is the starting point; the MAX_VALUE sentinel is skipped and the
	 * MIN_VALUE one cannot raise the maximum. For 30 days the loop runs while now is above now
	 * minus 720 hours, giving at most 720 hourly points. The list is reversed at the end so the
	 * oldest point comes first. With an empty map, now stays Long.MIN_VALUE and the subtraction
	 * wraps to a large positive number, so the loop never runs and the list is empty.
	 */
	public static ArrayList<TimeStampedValue> lerpAndTotal(HashMap<System, TimeStampedValue[]> values,
			int timeRangeVal) {
		ArrayList<TimeStampedValue> rtn = new ArrayList<>();
		long now = Long.MIN_VALUE;
		for (TimeStampedValue[] timeStampedValues : values.values()) {
			for (TimeStampedValue timeStampedValue : timeStampedValues) {
				if (timeStampedValue.gmtWhen != Long.MAX_VALUE) {
					now = Math.max(now, timeStampedValue.gmtWhen);
				}
			}
		}
		long oneHour = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);
		long monthAgo = now - TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS) * timeRangeVal;
		while (now > monthAgo) {
			TimeStampedValue tsv = null;
			for (System system : values.keySet()) {
				TimeStampedValue[] timeStampedValues = values.get(system);
				long value = lerpValue(timeStampedValues, now);
				// A negative result means the hour falls outside that system's samples, so the
				// system adds nothing for that hour.
				if (value >= 0) {
					if (tsv == null) {
						tsv = new TimeStampedValue(now, value);
					} else {
						tsv.value += value;
					}
				}
			}
			// Hours where no system has data are dropped rather than stored as zero, so the series
			// can have gaps.
			if (tsv != null) {
				rtn.add(tsv);
			}
			now = now - oneHour;
		}
		Collections.reverse(rtn);
		return rtn;
	}

	/**
	 * Needs the sorted, sentinel-padded array that collectValues builds. An exact timestamp match
	 * returns the stored value. Otherwise the insertion point ai gives the neighbours values[ai-1]
	 * and values[ai]; the sentinels ensure both exist for any time strictly between Long.MIN_VALUE
	 * and Long.MAX_VALUE. If either neighbour is a sentinel, the result is -1.
	 */
	public static long lerpValue(TimeStampedValue[] values, long time) {
		int i = Arrays.binarySearch(values, new TimeStampedValue(time, 0), new Comparator<TimeStampedValue>() {
			@Override
			public int compare(TimeStampedValue o1, TimeStampedValue o2) {
				return Long.compare(o1.gmtWhen, o2.gmtWhen);
			}
		});
		if (i >= 0) {
			return values[i].value;
		} else {
			// Example: samples (0h, 100) and (2h, 300) with time 1h give ai pointing at 2h. lerpTo
			// then returns 100 + 200 × 0.5 = 200.
			int ai = (-(i + 1));
			TimeStampedValue a = values[Math.max(0, ai - 1)];
			TimeStampedValue b = values[ai];
			if (a.value == Long.MIN_VALUE || b.value == Long.MIN_VALUE) {
				return -1;
			} else {
				return a.lerpTo(b, time);
			}
		}
	}

	/**
	 * Only the first entry decides the unit. If it has no errorMessage, or its errorMessage is
	 * "NOERROR", its capacityUnit is used. An empty list or an error entry falls back to the
	 * caller's default unit.
	 */
	public static String collectCapacityUnit(List<Object> data, CapacityUnit defaultCapUnit) {
		String capUnitString = null;
		if (data.size() > 0) {
			Map<String, Object> obj = (Map<String, Object>) data.get(0);
			if (obj.getOrDefault("errorMessage", "NOERROR").equals("NOERROR")) {
				capUnitString = (String) obj.get("capacityUnit");
			} else {
				capUnitString = CapacityUnit.units(defaultCapUnit);
			}

		} else {
			capUnitString = CapacityUnit.units(defaultCapUnit);
		}
		return capUnitString;
	}

	/**
	 * Entries with an errorMessage other than "NOERROR" are skipped, as are entries with no or
	 * empty spaceData. Only the first spaceData element is read. A repeated system key replaces
	 * the earlier array. Values are parsed through Float and then truncated to long.
	 */
	public static HashMap<System, TimeStampedValue[]> collectValues(List<Object> data, String spaceValue) {
		HashMap<System, TimeStampedValue[]> rtn = new HashMap<>();
		for (int i = 0; i < data.size(); i++) {
			Map<String, Object> obj = (Map<String, Object>) data.get(i);
			if (obj.getOrDefault("errorMessage", "NOERROR").equals("NOERROR")) {
				Map<String, Object> sys = (Map<String, Object>) obj.get("system");
				// System here is the nested class below, not java.lang.System.
				System system = new System((String) sys.get("key"));
				Map<String, Object> tz = (Map<String, Object>) obj.get("timezone");
				// The timezone offset is in minutes. For example, "-300" becomes -18,000,000 ms
				// and is added to every sample timestamp.
				long offset = Long.parseLong((String) tz.get("offset")) * 60 * 1000;
				if (obj.containsKey("spaceData")) {
					List<Object> space = (List<Object>) obj.get("spaceData");
					if (space != null && space.size() > 0) {
						List<Object> totalOneSystem = (List<Object>) ((Map<String, Object>) space.get(0))
								.get(spaceValue);
						// Two extra slots hold the sentinels, which go at the ends once the array
						// is sorted.
						rtn.put(system, new TimeStampedValue[totalOneSystem.size() + 2]);
						TimeStampedValue[] timeStampedValues = rtn.get(system);
						for (int p = 0; p < totalOneSystem.size(); p++) {
							Map<String, Object> totalOneSystemObj = (Map<String, Object>) totalOneSystem.get(p);
							long timestamp = Long.parseLong(totalOneSystemObj.get("timestamp").toString());
							long value = new Float(totalOneSystemObj.get("value").toString()).longValue();
							timeStampedValues[p + 1] = new TimeStampedValue(timestamp + offset, value);
						}
						// Long.MIN_VALUE as a value marks "no data". The extreme timestamps make
						// the sort put these entries first and last, so lerpValue always finds a
						// neighbour on both sides.
						timeStampedValues[0] = new TimeStampedValue(Long.MIN_VALUE, Long.MIN_VALUE);
						timeStampedValues[timeStampedValues.length - 1] = new TimeStampedValue(Long.MAX_VALUE,
								Long.MIN_VALUE);
						Arrays.sort(timeStampedValues);
					}
				}
			}
		}
		return rtn;
	}

	/**
	 * HashMap key for one system's series. Equality and hash code use only wwn, and a null wwn is
	 * allowed and equals another null. The class shadows java.lang.System throughout this file.
	 */
	public static class System {

		String wwn;

		public System(String wwn) {
			this.wwn = wwn;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			System system = (System) o;

			if (wwn != null ? !wwn.equals(system.wwn) : system.wwn != null) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			return wwn != null ? wwn.hashCode() : 0;
		}

	}

	/**
	 * Sorted and compared by gmtWhen only. value is changed in place by lerpAndTotal as it adds up
	 * the systems.
	 */
	public static class TimeStampedValue implements Comparable<TimeStampedValue> {

		long gmtWhen;
		long value;

		public TimeStampedValue(long gmtWhen, long value) {
			this.value = value;
			this.gmtWhen = gmtWhen;
		}

		@Override
		public int compareTo(TimeStampedValue o) {
			return Long.compare(this.gmtWhen, o.gmtWhen);
		}

		/**
		 * percent is the fraction of the way from this sample to b. Using doubles avoids long
		 * division, and the cast truncates toward zero.
		 */
		public long lerpTo(TimeStampedValue b, long time) {
			double dt = b.gmtWhen - this.gmtWhen;
			double pt = time - this.gmtWhen;
			double percent = pt / dt;
			return (long) lerp(this.value, b.value, percent);
		}

		private double lerp(double v0, double v1, double t) {
			return (v0 + (v1 - v0) * t);
		}
	}

	/**
	 * The total starts from the default capacity. Per array, it adds virtual size, total used
	 * size, written size, collision data size, DDS size and volume count. Every other field, such
	 * as ratios, thin savings and compression, keeps its default. The first TPDException from any
	 * array stops the summing and is propagated.
	 */
	public static EfficiencyData getCapacityEfficiencyForSystems(List<TPDStorageArray> systemList) throws TPDException {
		// an empty list returns default values
		final EfficiencyData summedEfficiencyData = new EfficiencyData(null);
		if (TPDCollectionUtil.nullOrEmpty(systemList)) {
			return summedEfficiencyData;
		}

		final TPDCompaction summedCompaction = summedEfficiencyData.getCompaction();
		final TPDDedup summedDedup = summedEfficiencyData.getDedup();
		for (TPDStorageArray array : systemList) {
			EfficiencyData efficiencyData = getCapacityEfficiencyForSystem(array);

			// Compaction sums
			final TPDCompaction compaction = efficiencyData.getCompaction();
			summedCompaction
					.setVirtualSize(summedCompaction.getVirtualSize() + compaction.getVirtualSize());
			summedCompaction
					.setTotalUsedSize(summedCompaction.getTotalUsedSize() + compaction.getTotalUsedSize());
			// Dedup sums
			final TPDDedup dedup = efficiencyData.getDedup();
			summedDedup
					.setWrittenSize(summedDedup.getWrittenSize() + dedup.getWrittenSize());
			summedDedup.setCollisionDataSize(
					summedDedup.getCollisionDataSize() + dedup.getCollisionDataSize());
			summedDedup.setDdsSize(summedDedup.getDdsSize() + dedup.getDdsSize());
			summedDedup
					.setVolumesCount(summedDedup.getVolumesCount() + dedup.getVolumesCount());
		}
		return summedEfficiencyData;
	}

	public static EfficiencyData getCapacityEfficiencyForSystem(TPDStorageArray array) throws TPDException {
		return getCapacityEfficiencyData(array, null);
	}

	public static EfficiencyData getCapacityEfficiencyForDomain(TPDStorageArray array, String domainName)
			throws TPDException {
		return getCapacityEfficiencyData(array, domainName);
	}

	/**
	 * A non-blank domain reads the domain capacity list, and anything else reads the system list.
	 * The first entry with device type UNKNOWN whose domain matches is used; a null domain matches
	 * only entries with a null domain. A blank, non-null name reads the system list but still
	 * matches only an entry with that same domain string. If nothing matches, default values are
	 * returned.
	 */
	private static EfficiencyData getCapacityEfficiencyData(TPDStorageArray array, String domainName)
			throws TPDException {
		TPDCapacity tpdCapacity = null;
		TPDApi tpdApi = TPDApi.getInstance();
		IList<TPDCapacity> capacityList = null;
		if (domainName != null && !domainName.trim().isEmpty()) {
			capacityList = tpdApi.getArrayManager().getDomainCapacity(array);
		} else {
			capacityList = tpdApi.getArrayManager().getSystemCapacity(array);
		}

		if (capacityList != null) {
			Iterator<TPDCapacity> iterator = capacityList.iterator();
			while (iterator.hasNext()) {
				TPDCapacity tpdCap = iterator.next();
				TPDDevType tpdCapDevType = tpdCap.getDevType();
				String tpdCapDomain = tpdCap.getDomain();

				// entry without a device type for the requested domain
				if (TPDDevType.UNKNOWN == tpdCapDevType) {
					if ((domainName == null && tpdCapDomain == null)
							|| (domainName != null && domainName.equals(tpdCapDomain))) {
						tpdCapacity = tpdCap;
						break;
					}
				}
			}
		}
		return new EfficiencyData(tpdCapacity);
	}

	/**
	 * Holds the fields read from one TPDCapacity when it is constructed, using
	 * TPDCapacity.makeInitial when given null. The compaction and dedup objects are the references
	 * returned by the capacity getters, and getCapacityEfficiencyForSystems changes them in place.
	 */
	public static class EfficiencyData {

		TPDCompaction compaction;
		long thinSavings;
		float thinRatio;
		float dataReductionRatio;
		String dataReductionRatioAsString;
		long dataReductionSavings = 0;
		TPDDedup dedup;
		TPDCompression compression;
		TPDOverprovisioning overprovisioning;
		boolean domainCapacity = false;
		String domainName;

		public EfficiencyData(TPDCapacity tpdCapacity) {
			if (tpdCapacity == null) {
				tpdCapacity = TPDCapacity.makeInitial();
			}
			// Obtain data available about this array
			compaction = tpdCapacity.getCompaction();
			thinSavings = tpdCapacity.getThinSavings();
			thinRatio = tpdCapacity.getThinRatio();
			dataReductionRatio = tpdCapacity.getDataReductionRatio();
			dataReductionRatioAsString = tpdCapacity.getDataReductionRatioAsString();

			// Data reduction savings and details
			dataReductionSavings = tpdCapacity.getDataReductionSavings();
			dedup = tpdCapacity.getDedup();
			compression = tpdCapacity.getCompression();
			overprovisioning = tpdCapacity.getOverprovisioning();

			domainCapacity = tpdCapacity.isDomainCapacity();
			domainName = tpdCapacity.getDomain();
		}

		public TPDCompaction getCompaction() {
			return compaction;
		}

		public long getThinSavings() {
			return thinSavings;
		}

		public float getThinRatio() {
			return thinRatio;
		}

		public float getDataReductionRatio() {
			return dataReductionRatio;
		}

		public String getDataReductionRatioAsString() {
			return dataReductionRatioAsString;
		}

		public long getDataReductionSavings() {
			return dataReductionSavings;
		}

		public TPDDedup getDedup() {
			return dedup;
		}

		public TPDCompression getCompression() {
			return compression;
		}

		public TPDOverprovisioning getOverprovisioning() {
			return overprovisioning;
		}

		public boolean isDomainCapacity() {
			return domainCapacity;
		}

		public String getDomainName() {
			return domainName;
		}
	}
}
