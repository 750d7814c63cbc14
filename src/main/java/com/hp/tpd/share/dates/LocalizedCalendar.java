package com.hp.tpd.share.dates;

import java.text.DateFormat;
import java.util.Calendar;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

/**
 * A time that is shown in the user's locale; in JSON it is its milliseconds since the epoch.
 */
public class LocalizedCalendar implements Comparable<LocalizedCalendar> {

  /**
   * May be null; then the JSON value is null and comparisons put this before any set time.
   */
  private final Calendar calendar;

  public LocalizedCalendar(Calendar calendar) {
    this.calendar = calendar;
  }

  /**
   * A calendar read from JSON is in the JVM's default time zone, whatever zone it was written
   * from.
   */
  @JsonCreator
  public LocalizedCalendar(long millis) {
    this.calendar = Calendar.getInstance();
    this.calendar.setTimeInMillis(millis);
  }

  /**
   * A Long rather than a long, so that a missing calendar is written as JSON null.
   */
  @JsonValue
  public Long getTimeInMillis() {
    return calendar != null ? calendar.getTimeInMillis() : null;
  }

  /**
   * The date and time in the "Long" or "Short" style; any other style gives the medium one.
   */
  public String getLocalizedDatetime(String style) {
    if (calendar == null) {
      return null;
    }
    // The match is case-sensitive: "long" or "LONG" gets the medium style.
    int format = "Long".equals(style) ? DateFormat.LONG : "Short".equals(style) ? DateFormat.SHORT : DateFormat.MEDIUM;
    DateFormat dateFormat = DateFormat.getDateTimeInstance(format, format);
    // The text follows the calendar's own time zone. It uses the JVM's default locale, since no
    // locale is passed.
    dateFormat.setTimeZone(calendar.getTimeZone());
    return dateFormat.format(calendar.getTime());
  }

  /**
   * A null calendar counts as Long.MIN_VALUE, so it sorts before every set time, and two null
   * calendars compare equal.
   */
  @Override
  public int compareTo(LocalizedCalendar other) {
    return Long.compare(calendar != null ? calendar.getTimeInMillis() : Long.MIN_VALUE,
        other.calendar != null ? other.calendar.getTimeInMillis() : Long.MIN_VALUE);
  }
}
