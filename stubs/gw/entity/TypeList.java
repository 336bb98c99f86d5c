// Stand-in for the host platform's API: a typelist declared in plain Java, as the host reads it from its metadata.
package gw.entity;

import gw.lang.reflect.IType;
import gw.lang.reflect.ITypeInfo;
import gw.lang.reflect.TypeSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TypeList implements IType, ITypeList<TypeKey> {

  private final String relativeName;
  private final Map<String, TypeKey> typeKeys = new LinkedHashMap<>();

  private TypeList(String _relativeName, String[] codes) {
    relativeName = _relativeName;
    for (String code : codes) {
      typeKeys.put(code, () -> code);
    }
  }

  /**
   * Declares the typelist "typekey.<relativeName>" with one typekey for each code.
   */
  public static TypeList declare(String relativeName, String... codes) {
    TypeList typeList = new TypeList(relativeName, codes);
    TypeSystem.register(typeList);
    return typeList;
  }

  @Override
  public String getName() {
    return "typekey." + relativeName;
  }

  @Override
  public String getRelativeName() {
    return relativeName;
  }

  @Override
  public boolean isAssignableFrom(IType type) {
    return this == type;
  }

  @Override
  public boolean isAbstract() {
    return false;
  }

  @Override
  public boolean isArray() {
    return false;
  }

  @Override
  public IType getComponentType() {
    return null;
  }

  @Override
  public ITypeInfo getTypeInfo() {
    throw new UnsupportedOperationException("The stand-in reads no properties of typelists");
  }

  /**
   * The stand-in retires no typekey, so every one is listed.
   */
  @Override
  public List<TypeKey> getTypeKeys(boolean includeRetired) {
    return new ArrayList<>(typeKeys.values());
  }

  @Override
  public TypeKey getTypeKey(String code) {
    return typeKeys.get(code);
  }
}
