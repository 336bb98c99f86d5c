// Stand-in for the host platform's API: how a property's value is stored in the database.
package gw.datatype;

import java.sql.JDBCType;

public interface IPersistentDataType extends IDataType {

  boolean isCharacterBased();

  int getLength();

  boolean isDecimalBased();

  int getPrecision();

  int getScale();

  JDBCType getJdbcType();
}
