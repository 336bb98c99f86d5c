/*
 * Guava predicate that narrows FieldPropertyPredicate with a name blacklist. A property passes
 * when it counts as a plain field and its name is not in the set given at construction.
 */
package gw.expimp.common.exporter.predicate;

import com.google.common.base.Predicate;

import gw.entity.IEntityPropertyInfo;

import java.util.Set;

public class FieldPropertyBlacklistPredicate implements Predicate<IEntityPropertyInfo> {
    private final Predicate<IEntityPropertyInfo> fieldPropertyPredicate = new FieldPropertyPredicate();
    private final Set<String> fieldBlacklist;

    public FieldPropertyBlacklistPredicate(Set<String> _fieldBlacklist) {
        fieldBlacklist = _fieldBlacklist;
    }

    @Override
    public boolean apply(IEntityPropertyInfo prop) {
        // The field check runs first, so a property that is not a field short-circuits before its
        // name is looked up.
        return fieldPropertyPredicate.apply(prop) && !fieldBlacklist.contains(prop.getName());
    }
}
