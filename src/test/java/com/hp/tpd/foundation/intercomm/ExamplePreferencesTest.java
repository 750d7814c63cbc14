/*
 * Checks the date-time display examples. The "Long" rendering must contain the current year and
 * differ from the "Short" one. The year is read when the test runs, so the expectation follows the
 * clock.
 */
package com.hp.tpd.foundation.intercomm;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;

public class ExamplePreferencesTest {

  @Test
  public void longAndShortRenderingsOfNowDiffer() {
    Map<String, String> examples = ExamplePreferences.getExamplePreferences().get("dataformat-datetimeDisplay");
    String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    assertTrue(examples.get("Long").contains(year));
    assertNotEquals(examples.get("Long"), examples.get("Short"));
  }
}
