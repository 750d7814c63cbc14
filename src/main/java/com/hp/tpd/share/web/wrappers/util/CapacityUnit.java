package com.hp.tpd.share.web.wrappers.util;

/**
 * Units that capacities are shown in; the names are the unit strings.
 */
public enum CapacityUnit {
  KiB, MiB, GiB, TiB, PiB;

  /**
   * The unit of that name, or the default for a null or unknown name.
   */
  public static CapacityUnit valueOf(String unit, CapacityUnit defaultValue) {
    for (CapacityUnit value : values()) {
      // Exact match with case counted: "gib" or null gives the default.
      if (value.name().equals(unit)) {
        return value;
      }
    }
    return defaultValue;
  }

  /**
   * The unit string of the unit, or null.
   */
  public static String units(CapacityUnit unit) {
    // The enum name is the unit string, so renaming a constant changes what is shown.
    return unit != null ? unit.name() : null;
  }
}
