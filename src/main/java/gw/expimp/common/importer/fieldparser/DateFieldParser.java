/*
 * Turns an exported date string back into a Date, using a new SimpleDateFormat with the pattern on
 * each call. Text that does not match is rethrown as IllegalArgumentException, and the message
 * names both the input and the pattern.
 */
package gw.expimp.common.importer.fieldparser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses a Date with the given SimpleDateFormat pattern, the inverse of DateFieldConverter.
 */
public class DateFieldParser implements FieldParser<Date> {

  private final String pattern;

  public DateFieldParser(String _pattern) {
    pattern = _pattern;
  }

  @Override
  public Date parse(String stringRepresentation) {
    try {
      // DateFormat.parse(String) reads from the start of the text and may leave trailing text
      // unread.
      return new SimpleDateFormat(pattern).parse(stringRepresentation);
    } catch (ParseException e) {
      throw new IllegalArgumentException("Date '" + stringRepresentation + "' does not match pattern '" + pattern + "'", e);
    }
  }
}
