/*
 * Guava predicate that accepts typekey properties whose names are not in the excluded set given at
 * construction.
 */
package gw.expimp.common.exporter.predicate;

import com.google.common.base.Predicate;

import gw.entity.IEntityPropertyInfo;
import gw.entity.ITypekeyPropertyInfo;

import java.util.Set;

public class TypekeyPropertyPredicate implements Predicate<IEntityPropertyInfo> {
    private final Set<String> excludedFields;

    public TypekeyPropertyPredicate(Set<String> _excludedFields) {
        excludedFields = _excludedFields;
    }

    @Override
    public boolean apply(IEntityPropertyInfo prop) {
        // No denormalization check is made here, unlike in FieldPropertyPredicate.
        return prop instanceof ITypekeyPropertyInfo && !excludedFields.contains(prop.getName());
    }
}
