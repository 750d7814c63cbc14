package com.hp.tpd.systemreporter;

/**
 * States of a statistics request of the system reporter.
 */
public enum SRStatsRequestState {
  PENDING, COMPLETED, FAILED
}
