/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.capacity;

/**
 * Compression figures.
 */
public class TPDCompression {
}
