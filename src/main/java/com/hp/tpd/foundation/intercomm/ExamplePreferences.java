/*
 * Builds a new map from a preference name to sample renderings of each of its options, here the
 * "Long" and "Short" date-time formats of one moment.
 */
package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.share.dates.LocalizedCalendar;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ExamplePreferences {

  /**
   * Returns a sample users preference map.
   *
   * @return a map that contains sample users preference values.
   */
  public static ConcurrentMap<String, ConcurrentMap<String, String>> getExamplePreferences() {
    ConcurrentMap<String, ConcurrentMap<String, String>> data = new ConcurrentHashMap<String, ConcurrentMap<String, String>>() {

      private static final long serialVersionUID = -551179371705263597L;

      {
        ConcurrentMap<String, String> datetimeExamples = new ConcurrentHashMap<String, String>();
        // Both samples are formatted from this one calendar, so they show the same instant.
        LocalizedCalendar cal = new LocalizedCalendar(Calendar.getInstance());

        String exampleTime = cal.getLocalizedDatetime("Long");
        datetimeExamples.put("Long", exampleTime);

        exampleTime = cal.getLocalizedDatetime("Short");
        datetimeExamples.put("Short", exampleTime);

        // The key matches DefaultPreferences, whose default value "Long" is one of the inner keys.
        put("dataformat-datetimeDisplay", datetimeExamples);
      }
    };
    return data;
  }
}
