// Stand-in for the host platform's API: an amount in one currency, written as "<amount> <currency>".
package gw.api.financials;

import gw.pl.currency.MonetaryAmount;

public class CurrencyAmount extends MonetaryAmount {

  public CurrencyAmount(String text) {
    super(text);
  }
}
