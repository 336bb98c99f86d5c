// Stand-in for the host platform's API: a column that holds a copy of another column for searching.
package com.guidewire.commons.entity.type2;

public interface ISearchDenormPropertyInfoInternal extends IEntityPropInfoInternal {
}
