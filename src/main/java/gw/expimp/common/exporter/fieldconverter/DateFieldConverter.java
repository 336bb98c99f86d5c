package gw.expimp.common.exporter.fieldconverter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats a Date with the given SimpleDateFormat pattern.
 */
public class DateFieldConverter implements FieldConverter {

  private final String pattern;

  public DateFieldConverter(String _pattern) {
    pattern = _pattern;
  }

  @Override
  public String convert(Object value) {
    // A new format per call, because SimpleDateFormat is not thread safe.
    return new SimpleDateFormat(pattern).format((Date) value);
  }
}
