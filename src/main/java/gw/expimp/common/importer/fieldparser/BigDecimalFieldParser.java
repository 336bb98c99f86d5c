package gw.expimp.common.importer.fieldparser;

import java.math.BigDecimal;

public class BigDecimalFieldParser implements FieldParser<BigDecimal> {
  @Override
  public BigDecimal parse(String stringRepresentation) {
    // Keeps the scale that BigDecimal.toString wrote.
    return new BigDecimal(stringRepresentation);
  }
}
