// Stand-in for the host platform's API: a column that holds a linguistic copy of another column.
package com.guidewire.commons.entity.type2;

public interface ILinguisticDenormColumnPropertyInfoInternal extends IEntityPropInfoInternal {
}
