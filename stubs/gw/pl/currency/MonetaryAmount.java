// Stand-in for the host platform's API: an amount in one currency, written as "<amount> <currency>".
package gw.pl.currency;

import java.math.BigDecimal;
import java.util.Objects;

public class MonetaryAmount {

  private final BigDecimal amount;
  private final String currency;

  public MonetaryAmount(String text) {
    String[] parts = text.trim().split(" ");
    amount = new BigDecimal(parts[0]);
    currency = parts[1];
  }

  @Override
  public int hashCode() {
    return Objects.hash(amount, currency);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || obj.getClass() != getClass()) {
      return false;
    }
    MonetaryAmount another = (MonetaryAmount) obj;
    return amount.equals(another.amount) && currency.equals(another.currency);
  }

  @Override
  public String toString() {
    return amount + " " + currency;
  }
}
