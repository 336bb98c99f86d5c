/*
 * Returns the exported string unchanged, so a null value stays null.
 */
package gw.expimp.common.importer.fieldparser;

public class StringFieldParser implements FieldParser<String> {
  @Override
  public String parse(String stringRepresentation) {
    return stringRepresentation;
  }
}
