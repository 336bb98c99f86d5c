// Stand-in for the host platform's API: the data type of a property.
package gw.datatype;

public interface IDataType {

  IPersistentDataType asPersistentDataType();
}
