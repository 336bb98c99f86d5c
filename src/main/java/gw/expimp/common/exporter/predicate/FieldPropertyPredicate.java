/*
 * Guava predicate that treats column and typekey properties as exportable fields. It then rejects
 * the two denormalized column kinds, linguistic and search, through the private helper.
 */
package gw.expimp.common.exporter.predicate;

import com.google.common.base.Predicate;
import com.guidewire.commons.entity.type2.ILinguisticDenormColumnPropertyInfoInternal;
import com.guidewire.commons.entity.type2.ISearchDenormPropertyInfoInternal;

import gw.entity.IColumnPropertyInfo;
import gw.entity.IEntityPropertyInfo;
import gw.entity.ITypekeyPropertyInfo;

public class FieldPropertyPredicate implements Predicate<IEntityPropertyInfo> {
    @Override
    public boolean apply(IEntityPropertyInfo prop) {
        // A property that is both a column and a denormalized column is rejected, because the
        // exclusion is applied on top of the inclusion test.
        return (prop instanceof IColumnPropertyInfo || prop instanceof ITypekeyPropertyInfo) && !isDenormalizedField(prop);
    }

    private boolean isDenormalizedField(IEntityPropertyInfo prop) {
        return prop instanceof ILinguisticDenormColumnPropertyInfoInternal || prop instanceof ISearchDenormPropertyInfoInternal;
    }
}
