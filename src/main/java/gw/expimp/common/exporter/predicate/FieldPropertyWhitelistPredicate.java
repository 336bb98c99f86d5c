/*
 * Guava predicate that narrows FieldPropertyPredicate with a name whitelist. A property passes
 * only when it counts as a plain field and its name is in the set given at construction.
 */
package gw.expimp.common.exporter.predicate;

import com.google.common.base.Predicate;

import gw.entity.IEntityPropertyInfo;

import java.util.Set;

public class FieldPropertyWhitelistPredicate implements Predicate<IEntityPropertyInfo> {
    private final Predicate<IEntityPropertyInfo> fieldPropertyPredicate = new FieldPropertyPredicate();
    private final Set<String> fieldWhitelist;

    public FieldPropertyWhitelistPredicate(Set<String> _fieldWhitelist) {
        fieldWhitelist = _fieldWhitelist;
    }

    @Override
    public boolean apply(IEntityPropertyInfo prop) {
        // An empty whitelist rejects every property, because names must be listed to pass.
        return fieldPropertyPredicate.apply(prop) && fieldWhitelist.contains(prop.getName());
    }
}
