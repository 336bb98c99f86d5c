// Stand-in for the host platform's API: the properties of a declared entity type, one class for each kind.
package gw.entity;

import com.guidewire.commons.entity.type2.IEntityPropInfoInternal;
import com.guidewire.commons.entity.type2.ILinguisticDenormColumnPropertyInfoInternal;
import com.guidewire.commons.entity.type2.ISearchDenormPropertyInfoInternal;
import com.guidewire.commons.entity.type2.ITypekeyPropInfoInternal;

import entity.KeyableBean;

import gw.datatype.IDataType;
import gw.datatype.IPersistentDataType;
import gw.lang.reflect.IPropertyAccessor;
import gw.lang.reflect.IType;

import java.sql.JDBCType;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public abstract class EntityProperty implements IEntityPropertyInfo, IEntityPropInfoInternal {

  private final String name;
  private final IType featureType;
  private final IDataType dataType;
  private final boolean nullable;

  EntityProperty(String _name, IType _featureType, IDataType _dataType, boolean _nullable) {
    name = _name;
    featureType = _featureType;
    dataType = _dataType;
    nullable = _nullable;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public IType getFeatureType() {
    return featureType;
  }

  @Override
  public IDataType getDataType() {
    return dataType;
  }

  @Override
  public boolean allowNullValue() {
    return nullable;
  }

  @Override
  public IPropertyAccessor getAccessor() {
    return bean -> ((KeyableBean) bean).getFieldValue(name);
  }

  static class Column extends EntityProperty implements IColumnPropertyInfo {
    Column(String _name, IType _featureType, IDataType _dataType, boolean _nullable) {
      super(_name, _featureType, _dataType, _nullable);
    }
  }

  static final class LinguisticDenormColumn extends Column implements ILinguisticDenormColumnPropertyInfoInternal {
    LinguisticDenormColumn(String _name, EntityProperty _column) {
      super(_name, _column.getFeatureType(), _column.getDataType(), true);
    }
  }

  static final class SearchDenormColumn extends Column implements ISearchDenormPropertyInfoInternal {
    SearchDenormColumn(String _name, EntityProperty _column) {
      super(_name, _column.getFeatureType(), _column.getDataType(), true);
    }
  }

  static final class Typekey extends EntityProperty implements ITypekeyPropertyInfo, ITypekeyPropInfoInternal {
    Typekey(String _name, TypeList _typeList, boolean _nullable) {
      super(_name, _typeList, new DataType(JDBCType.INTEGER, 0, 0, 0), _nullable);
    }

    @Override
    public List<? extends TypeKey> getTypeKeys(Predicate<? super TypeKey> filter) {
      List<TypeKey> typeKeys = ((TypeList) getFeatureType()).getTypeKeys(false);
      return filter == null ? typeKeys : typeKeys.stream().filter(filter).collect(Collectors.toList());
    }
  }

  static class Link extends EntityProperty implements ILinkPropertyInfo {
    Link(String _name, EntityType _target) {
      // Every link here is built as nullable, so allowNullValue is always true in this stub,
      // unlike the host, where a foreign key declared not nullable reports false.
      super(_name, _target, new DataType(JDBCType.BIGINT, 0, 0, 0), true);
    }
  }

  static final class OneToOne extends Link implements IOneToOnePropertyInfo {
    OneToOne(String _name, EntityType _target) {
      super(_name, _target);
    }
  }

  /**
   * Reads as an empty array when nothing was put in it. Putting elements in sets their back-link,
   * when one is named, to the owner.
   */
  public static final class Array extends EntityProperty implements IArrayPropertyInfo {
    private final String backLink;

    Array(String _name, EntityType _elementType, String _backLink) {
      super(_name, _elementType.arrayType(), null, true);
      backLink = _backLink;
    }

    @Override
    public IPropertyAccessor getAccessor() {
      return bean -> {
        Object elements = ((KeyableBean) bean).getFieldValue(getName());
        return elements != null ? elements : new KeyableBean[0];
      };
    }

    public void linkBack(KeyableBean owner, KeyableBean[] elements) {
      if (backLink != null) {
        for (KeyableBean element : elements) {
          element.setFieldValue(backLink, owner);
        }
      }
    }
  }

  /**
   * Length applies to character types, precision and scale to decimal types.
   */
  record DataType(JDBCType getJdbcType, int getLength, int getPrecision, int getScale) implements IPersistentDataType {
    private static final EnumSet<JDBCType> CHARACTER_TYPES = EnumSet.of(
        JDBCType.CHAR, JDBCType.VARCHAR, JDBCType.LONGVARCHAR, JDBCType.NCHAR, JDBCType.NVARCHAR, JDBCType.LONGNVARCHAR,
        JDBCType.CLOB, JDBCType.NCLOB);

    @Override
    public boolean isCharacterBased() {
      return CHARACTER_TYPES.contains(getJdbcType);
    }

    @Override
    public boolean isDecimalBased() {
      return getJdbcType == JDBCType.DECIMAL || getJdbcType == JDBCType.NUMERIC;
    }

    @Override
    public IPersistentDataType asPersistentDataType() {
      return this;
    }
  }
}
