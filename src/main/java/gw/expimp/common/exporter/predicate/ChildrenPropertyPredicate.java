/*
 * Guava predicate that accepts an entity property only when it is an array property and rejects
 * every other kind of property.
 */
package gw.expimp.common.exporter.predicate;

import com.google.common.base.Predicate;

import gw.entity.IArrayPropertyInfo;
import gw.entity.IEntityPropertyInfo;

public class ChildrenPropertyPredicate implements Predicate<IEntityPropertyInfo> {
    @Override
    public boolean apply(IEntityPropertyInfo prop) {
        return prop instanceof IArrayPropertyInfo;
    }
}
