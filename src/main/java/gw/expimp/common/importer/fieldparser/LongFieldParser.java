package gw.expimp.common.importer.fieldparser;

public class LongFieldParser implements FieldParser<Long> {
  @Override
  public Long parse(String stringRepresentation) {
    // A value that is not a decimal integer throws NumberFormatException.
    return Long.valueOf(stringRepresentation);
  }
}
