// Stand-in for the host platform's API: an array of beans of an entity type, the owner's children.
package gw.entity;

public interface IArrayPropertyInfo extends IEntityPropertyInfo {
}
