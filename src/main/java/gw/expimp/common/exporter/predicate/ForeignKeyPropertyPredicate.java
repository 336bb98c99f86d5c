/*
 * Guava predicate that selects link properties to treat as foreign keys. It rejects one-to-one
 * links and any link excluded either by its name or by its feature type.
 */
package gw.expimp.common.exporter.predicate;

import com.google.common.base.Predicate;

import gw.entity.IEntityPropertyInfo;
import gw.entity.ILinkPropertyInfo;
import gw.entity.IOneToOnePropertyInfo;
import gw.lang.reflect.IType;

import java.util.Set;

public class ForeignKeyPropertyPredicate implements Predicate<IEntityPropertyInfo> {
    private final Set<String> excludedFks;
    private final Set<IType> excludedFkTypes;

    public ForeignKeyPropertyPredicate(Set<String> _excludedFks, Set<IType> _excludedFkTypes) {
        excludedFks = _excludedFks;
        excludedFkTypes = _excludedFkTypes;
    }

    @Override
    public boolean apply(IEntityPropertyInfo prop) {
        // Type exclusion is exact set membership on getFeatureType, so a subtype of an excluded
        // type still passes here unless that subtype is itself in the set.
        return prop instanceof ILinkPropertyInfo
                && !(prop instanceof IOneToOnePropertyInfo)
                && !excludedFks.contains(prop.getName())
                && !excludedFkTypes.contains(prop.getFeatureType());
    }
}
