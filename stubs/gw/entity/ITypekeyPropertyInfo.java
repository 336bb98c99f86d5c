// Stand-in for the host platform's API: a typekey property; its feature type is its typelist.
package gw.entity;

public interface ITypekeyPropertyInfo extends IEntityPropertyInfo {
}
