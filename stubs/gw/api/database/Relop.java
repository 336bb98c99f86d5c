// Stand-in for the host platform's API: the comparison operators of a query.
package gw.api.database;

public enum Relop {
  Equals
}
