/*
 * Checks that DefaultPreferences gives the stored default string for known keys, such as GiB for
 * capacity display, and null rather than an exception for an unknown key.
 */
package com.hp.tpd.foundation.intercomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DefaultPreferencesTest {

  @Test
  public void knownKeyGivesItsValueAndUnknownKeyNull() {
    assertEquals("GiB", DefaultPreferences.getDefaultPreferenceValue("dataformat-capacitydisplay-system"));
    assertEquals("Days", DefaultPreferences.getDefaultPreferenceValue("sr-scheduledreports-retentionperiod-unit"));
    assertNull(DefaultPreferences.getDefaultPreferenceValue("no-such-preference"));
  }
}
