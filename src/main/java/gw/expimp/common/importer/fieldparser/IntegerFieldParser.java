package gw.expimp.common.importer.fieldparser;

public class IntegerFieldParser implements FieldParser<Integer> {
  @Override
  public Integer parse(String stringRepresentation) {
    // A value that is not a decimal integer throws NumberFormatException.
    return Integer.valueOf(stringRepresentation);
  }
}
