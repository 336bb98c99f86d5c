// Stand-in for the host platform's API: a link to a bean of another entity type.
package gw.entity;

public interface ILinkPropertyInfo extends IEntityPropertyInfo {
}
