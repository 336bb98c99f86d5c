/*
 * Writes a value through its own toString; for example, 42 becomes "42".
 */
package gw.expimp.common.exporter.fieldconverter;

public class ToStringFieldConverter implements FieldConverter {
  @Override
  public String convert(Object value) {
    return value.toString();
  }
}
