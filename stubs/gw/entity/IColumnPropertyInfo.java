// Stand-in for the host platform's API: a column property.
package gw.entity;

public interface IColumnPropertyInfo extends IEntityPropertyInfo {
}
