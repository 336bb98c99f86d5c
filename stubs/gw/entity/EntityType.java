// Stand-in for the host platform's API: an entity type declared in plain Java, as the host reads it from its metadata.
package gw.entity;

import gw.lang.reflect.IType;
import gw.lang.reflect.ITypeInfo;
import gw.lang.reflect.TypeSystem;

import java.sql.JDBCType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Its own type info: the properties are the supertype's, then its own.
 */
public final class EntityType implements IEntityType, ITypeInfo {

  private final String relativeName;
  private final EntityType supertype;
  private final boolean isAbstract;
  private final List<EntityType> subtypes = new ArrayList<>();
  private final List<EntityProperty> ownProperties = new ArrayList<>();

  private EntityType(String _relativeName, EntityType _supertype, boolean _isAbstract) {
    relativeName = _relativeName;
    supertype = _supertype;
    isAbstract = _isAbstract;
  }

  /**
   * Declares the concrete root type "entity.<relativeName>".
   */
  public static EntityType declare(String relativeName) {
    return declare(relativeName, null, false);
  }

  public static EntityType declare(String relativeName, EntityType supertype, boolean isAbstract) {
    EntityType type = new EntityType(relativeName, supertype, isAbstract);
    if (supertype != null) {
      supertype.subtypes.add(type);
    }
    TypeSystem.register(type);
    return type;
  }

  /**
   * Length applies to character types, precision and scale to decimal types.
   */
  public EntityType column(String name, Class<?> javaType, boolean nullable, JDBCType jdbcType, int length, int precision, int scale) {
    return add(new EntityProperty.Column(name, TypeSystem.get(javaType), new EntityProperty.DataType(jdbcType, length, precision, scale), nullable));
  }

  /**
   * A linguistic copy of the named column, kept for searching in another form.
   */
  public EntityType linguisticDenormColumn(String name, String column) {
    return add(new EntityProperty.LinguisticDenormColumn(name, (EntityProperty) getProperty(column)));
  }

  /**
   * A copy of the named column, kept for searching.
   */
  public EntityType searchDenormColumn(String name, String column) {
    return add(new EntityProperty.SearchDenormColumn(name, (EntityProperty) getProperty(column)));
  }

  public EntityType typekey(String name, TypeList typeList, boolean nullable) {
    return add(new EntityProperty.Typekey(name, typeList, nullable));
  }

  public EntityType link(String name, EntityType target) {
    return add(new EntityProperty.Link(name, target));
  }

  public EntityType oneToOne(String name, EntityType target) {
    return add(new EntityProperty.OneToOne(name, target));
  }

  /**
   * backLink names the link on the element type that points at the owner, or is null.
   */
  public EntityType array(String name, EntityType elementType, String backLink) {
    return add(new EntityProperty.Array(name, elementType, backLink));
  }

  private EntityType add(EntityProperty property) {
    ownProperties.add(property);
    return this;
  }

  @Override
  public String getName() {
    return "entity." + relativeName;
  }

  @Override
  public String getRelativeName() {
    return relativeName;
  }

  @Override
  public boolean isAssignableFrom(IType type) {
    for (IType current = type; current instanceof EntityType; current = ((EntityType) current).supertype) {
      if (current == this) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isAbstract() {
    return isAbstract;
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
    return this;
  }

  @Override
  public Iterator<IEntityPropertyInfo> getEntityProperties() {
    return Collections.<IEntityPropertyInfo>unmodifiableList(getProperties()).iterator();
  }

  @Override
  public List<IEntityType> getAllSubtypes() {
    List<IEntityType> allSubtypes = new ArrayList<>();
    for (EntityType subtype : subtypes) {
      allSubtypes.add(subtype);
      allSubtypes.addAll(subtype.getAllSubtypes());
    }
    return allSubtypes;
  }

  @Override
  public List<EntityProperty> getProperties() {
    List<EntityProperty> properties = supertype == null ? new ArrayList<>() : supertype.getProperties();
    properties.addAll(ownProperties);
    return properties;
  }

  @Override
  public EntityProperty getProperty(String name) {
    return getProperties().stream().filter(property -> property.getName().equals(name)).findFirst().orElse(null);
  }

  @Override
  public String toString() {
    return getName();
  }

  /**
   * The feature type of an array of this type.
   */
  IType arrayType() {
    EntityType componentType = this;
    return new IType() {
      @Override
      public String getName() {
        return componentType.getName() + "[]";
      }

      @Override
      public String getRelativeName() {
        return relativeName + "[]";
      }

      @Override
      public boolean isAssignableFrom(IType type) {
        return type != null && type.isArray() && componentType.isAssignableFrom(type.getComponentType());
      }

      @Override
      public boolean isAbstract() {
        return false;
      }

      @Override
      public boolean isArray() {
        return true;
      }

      @Override
      public IType getComponentType() {
        return componentType;
      }

      @Override
      public ITypeInfo getTypeInfo() {
        // Reading the type info of an array type throws in this stub, unlike the host, where an
        // array type has its own type info.
        throw new UnsupportedOperationException("The stand-in reads no properties of arrays");
      }
    };
  }
}
