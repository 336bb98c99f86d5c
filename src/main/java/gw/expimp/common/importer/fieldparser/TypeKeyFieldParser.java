/*
 * Resolves a field's text to a key of the typelist given at construction, using that typelist's
 * getTypeKey; the factory passes the field's own type.
 */
package gw.expimp.common.importer.fieldparser;

import gw.entity.ITypeList;
import gw.entity.TypeKey;

public class TypeKeyFieldParser implements FieldParser<TypeKey> {

  private final ITypeList typeKeyType;

  public TypeKeyFieldParser(ITypeList _typeKeyType) {
    this.typeKeyType = _typeKeyType;
  }

  @Override
  public TypeKey parse(String stringRepresentation) {
    return typeKeyType.getTypeKey(stringRepresentation);
  }
}
