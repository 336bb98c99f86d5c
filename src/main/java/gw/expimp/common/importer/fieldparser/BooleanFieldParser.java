package gw.expimp.common.importer.fieldparser;

public class BooleanFieldParser implements FieldParser<Boolean> {
  @Override
  public Boolean parse(String stringRepresentation) {
    // Only "true", in any case, gives true.
    return Boolean.valueOf(stringRepresentation);
  }
}
