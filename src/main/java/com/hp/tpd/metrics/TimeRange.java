package com.hp.tpd.metrics;

/**
 * Periods of historical reports.
 */
public enum TimeRange {
  /**
   * Declared from the shortest period to the longest, one to twelve months.
   */
  ONE_MONTH, THREE_MONTHS, SIX_MONTHS, TWELVE_MONTHS
}
