// Stand-in for the host platform's API: the beans a query selected.
package gw.api.database;

public interface IQueryBeanResult<T> extends Iterable<T> {
}
