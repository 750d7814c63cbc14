package com.hp.tpd.share.web.wrappers.base;

/**
 * Overall state of a resource, from best to worst; UNKNOWN ranks worse than NORMAL only.
 */
public enum OverallState {
  /**
   * Order matters: worseThan compares ordinals, so reordering changes every ranking.
   */
  NORMAL, UNKNOWN, DEGRADED, FAILED;

  public boolean worseThan(OverallState other) {
    // A null other counts as best, so every state, NORMAL too, is worse than null.
    return other == null || ordinal() > other.ordinal();
  }
}
