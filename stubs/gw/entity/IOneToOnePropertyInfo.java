// Stand-in for the host platform's API: a one-to-one link, which the library does not export as a foreign key.
package gw.entity;

public interface IOneToOnePropertyInfo extends ILinkPropertyInfo {
}
