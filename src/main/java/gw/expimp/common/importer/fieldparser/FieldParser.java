package gw.expimp.common.importer.fieldparser;

/**
 * Turns an exported string back into a value of the field's type.
 */
public interface FieldParser<T> {

  T parse(String stringRepresentation);
}
