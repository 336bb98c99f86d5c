// Stand-in for the host platform's API: finds types by Java class or by full name.
package gw.lang.reflect;

import gw.entity.ITypeList;
import gw.entity.TypeKey;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TypeSystem {

  private static final Map<String, IType> TYPES = new ConcurrentHashMap<>();

  /**
   * The same class always gives the same type.
   */
  public static IType get(Class<?> javaClass) {
    return TYPES.computeIfAbsent(javaClass.getName(), name -> new JavaType(javaClass));
  }

  /**
   * Finds a declared type ("entity.Contact", "typekey.ContactKind") or a Java class by its name.
   */
  public static IType getByFullName(String fullName) {
    IType type = TYPES.get(fullName);
    if (type != null) {
      return type;
    }
    try {
      return get(Class.forName(fullName));
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("No type named '" + fullName + "'", e);
    }
  }

  /**
   * Makes a declared entity type or typelist known by its full name; the host reads these from its
   * metadata.
   */
  public static void register(IType type) {
    TYPES.put(type.getName(), type);
  }

  private static final class JavaType implements IType {

    private final Class<?> javaClass;

    private JavaType(Class<?> _javaClass) {
      javaClass = _javaClass;
    }

    @Override
    public String getName() {
      return javaClass.getName();
    }

    @Override
    public String getRelativeName() {
      return javaClass.getSimpleName();
    }

    /**
     * Follows Class.isAssignableFrom; the values of every typelist are TypeKeys.
     */
    @Override
    public boolean isAssignableFrom(IType type) {
      if (type instanceof ITypeList) {
        return javaClass.isAssignableFrom(TypeKey.class);
      }
      return type instanceof JavaType && javaClass.isAssignableFrom(((JavaType) type).javaClass);
    }

    @Override
    public boolean isAbstract() {
      return Modifier.isAbstract(javaClass.getModifiers());
    }

    @Override
    public boolean isArray() {
      return javaClass.isArray();
    }

    @Override
    public IType getComponentType() {
      return javaClass.isArray() ? get(javaClass.getComponentType()) : null;
    }

    @Override
    public ITypeInfo getTypeInfo() {
      throw new UnsupportedOperationException("The stand-in reads no properties of Java classes");
    }

    @Override
    public String toString() {
      return getName();
    }
  }
}
