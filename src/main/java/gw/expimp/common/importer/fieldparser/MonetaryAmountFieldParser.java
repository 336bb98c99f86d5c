/*
 * Parses a field's text by passing it unchanged to the MonetaryAmount string constructor.
 */
package gw.expimp.common.importer.fieldparser;

import gw.pl.currency.MonetaryAmount;

public class MonetaryAmountFieldParser implements FieldParser<MonetaryAmount> {
  @Override
  public MonetaryAmount parse(String stringRepresentation) {
    return new MonetaryAmount(stringRepresentation);
  }
}
