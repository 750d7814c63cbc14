/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.base;

/**
 * Device types of capacity records; UNKNOWN marks the record over all device types.
 */
public enum TPDDevType {
  ALL, UNKNOWN, FC, NL, SSD
}
