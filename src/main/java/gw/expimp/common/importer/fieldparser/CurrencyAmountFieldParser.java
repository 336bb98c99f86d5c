/*
 * Parses a field's text by passing it unchanged to the CurrencyAmount string constructor.
 */
package gw.expimp.common.importer.fieldparser;

import gw.api.financials.CurrencyAmount;

public class CurrencyAmountFieldParser implements FieldParser<CurrencyAmount> {
  @Override
  public CurrencyAmount parse(String stringRepresentation) {
    return new CurrencyAmount(stringRepresentation);
  }
}
