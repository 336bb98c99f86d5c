package gw.expimp.common.exporter.fieldconverter;

/**
 * Renders one non-null property value as its export string.
 */
public interface FieldConverter {

  String convert(Object value);
}
