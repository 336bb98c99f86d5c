/*
 * Chooses a FieldParser for a property type. The constructor fills a map from each type to a
 * function that builds a parser, first with built-in entries and then with caller-supplied ones,
 * which replace a built-in entry for the same type. getFieldParser maps any type assignable to
 * TypeKey onto the TypeKey entry and passes the original type to the function, so that one entry
 * serves every typekey type.
 */
package gw.expimp.common.importer.fieldparser.factory;

import gw.api.database.spatial.SpatialPoint;
import gw.api.financials.CurrencyAmount;
import gw.entity.ITypeList;
import gw.entity.TypeKey;
import gw.expimp.common.importer.fieldparser.BigDecimalFieldParser;
import gw.expimp.common.importer.fieldparser.BooleanFieldParser;
import gw.expimp.common.importer.fieldparser.CurrencyAmountFieldParser;
import gw.expimp.common.importer.fieldparser.DateFieldParser;
import gw.expimp.common.importer.fieldparser.FieldParser;
import gw.expimp.common.importer.fieldparser.IntegerFieldParser;
import gw.expimp.common.importer.fieldparser.LongFieldParser;
import gw.expimp.common.importer.fieldparser.MonetaryAmountFieldParser;
import gw.expimp.common.importer.fieldparser.SpatialPointFieldParser;
import gw.expimp.common.importer.fieldparser.StringFieldParser;
import gw.expimp.common.importer.fieldparser.TypeKeyFieldParser;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.pl.currency.MonetaryAmount;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public class ImportFieldParserFactory {

  private static final String ERROR_UNSUPPORTED_FIELD_TYPE = "Field value parser not found for type: ";

  /**
   * Each function receives the actual field type, not the map key; only the typekey entry uses it.
   */
  private final Map<IType, Function<IType, FieldParser<?>>> fieldParsers = new HashMap<>();

  public ImportFieldParserFactory() {
    this(Collections.emptyMap());
  }

  public ImportFieldParserFactory(Map<IType, Function<IType, FieldParser<?>>> customFieldParsers) {
    fieldParsers.put(TypeSystem.get(String.class), (type) -> new StringFieldParser());
    fieldParsers.put(TypeSystem.get(Boolean.class), (type) -> new BooleanFieldParser());
    fieldParsers.put(TypeSystem.get(Integer.class), (type) -> new IntegerFieldParser());
    fieldParsers.put(TypeSystem.get(Long.class), (type) -> new LongFieldParser());
    // Dates are read only in the yyyy-MM-dd pattern unless a custom entry for Date replaces this
    // one.
    fieldParsers.put(TypeSystem.get(Date.class), (type) -> new DateFieldParser("yyyy-MM-dd"));
    fieldParsers.put(TypeSystem.get(BigDecimal.class), (type) -> new BigDecimalFieldParser());
    fieldParsers.put(TypeSystem.get(MonetaryAmount.class), (type) -> new MonetaryAmountFieldParser());
    fieldParsers.put(TypeSystem.get(CurrencyAmount.class), (type) -> new CurrencyAmountFieldParser());
    // The received type is the field's own typekey type, cast to ITypeList to reach its keys.
    fieldParsers.put(TypeSystem.get(TypeKey.class), (type) -> new TypeKeyFieldParser((ITypeList) type));
    fieldParsers.put(TypeSystem.get(SpatialPoint.class), (type) -> new SpatialPointFieldParser());
    fieldParsers.putAll(customFieldParsers);
  }

  public FieldParser<?> getFieldParser(IType type) {
    IType key = resolveKey(type);
    if (fieldParsers.containsKey(key)) {
      // A new parser is built on every call.
      return fieldParsers.get(key).apply(type);
    } else {
      throw new IllegalStateException(ERROR_UNSUPPORTED_FIELD_TYPE + type);
    }
  }

  private IType resolveKey(IType type) {
    IType typeKeyType = TypeSystem.get(TypeKey.class);
    // Only typekey types are widened; every other type must equal a key exactly or getFieldParser
    // throws IllegalStateException.
    if (typeKeyType.isAssignableFrom(type)) {
      return typeKeyType;
    }
    return type;
  }
}
