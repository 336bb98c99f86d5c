/*
 * Collects foreign keys from a bean's entity properties, skipping configured names and types and
 * any reference back to the parent. Properties first pass through a ForeignKeyPropertyPredicate
 * built from both exclusion sets. Each non-null value whose runtime type is not excluded then
 * becomes an EntityReference of its relative type name and ID, and is kept under the property's
 * name unless it equals the parent.
 */
package gw.expimp.common.exporter.entity.converter.foreignkey;

import com.google.common.collect.Iterators;

import entity.KeyableBean;

import gw.entity.IEntityPropertyInfo;
import gw.expimp.common.datamodel.entity.EntityReference;
import gw.expimp.common.datamodel.entity.ForeignKey;
import gw.expimp.common.exporter.ForeignKeyCreator;
import gw.expimp.common.exporter.predicate.ForeignKeyPropertyPredicate;
import gw.lang.reflect.IType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForeignKeyCreatorWithExclusions implements ForeignKeyCreator<KeyableBean, EntityReference, ForeignKey> {
    private static final Logger LOG = LoggerFactory.getLogger(ForeignKeyCreatorWithExclusions.class);

    private final Set<String> excludedFks;
    private final Set<IType> excludedFkTypes;

    public ForeignKeyCreatorWithExclusions(Set<String> _excludedFks, Set<IType> _excludedFkTypes) {
        this.excludedFks = _excludedFks;
        this.excludedFkTypes = _excludedFkTypes;
    }

    @Override
    public List<ForeignKey> createFKs(KeyableBean bean, EntityReference parent) {
        List<ForeignKey> fields = new LinkedList<>();
        Iterator<IEntityPropertyInfo> foreignKeyIterator = Iterators.filter(bean.getIntrinsicType().getEntityProperties(), new ForeignKeyPropertyPredicate(excludedFks, excludedFkTypes));

        foreignKeyIterator.forEachRemaining(prop -> {
            // A property admitted by the predicate whose value is not a KeyableBean throws
            // ClassCastException here.
            KeyableBean value = (KeyableBean) prop.getAccessor().getValue(bean);

            // The type check runs against the value's own intrinsic type, so a value whose runtime
            // type is a subtype of an excluded type is dropped even when its property passed the
            // predicate.
            if (value != null && isValueTypeNotExcluded(value)) {
                EntityReference entityReference = new EntityReference(value.getIntrinsicType().getRelativeName(), value.getID().toString());
                // A reference back to the parent is not exported as a foreign key
                if (!entityReference.equals(parent)) {
                    LOG.trace("[{}] - Exporting foreign key '{}'", bean.getIntrinsicType().getRelativeName(), prop.getName());
                    fields.add(new ForeignKey(prop.getName(), entityReference));
                }
            }
        });

        return fields;
    }

    // True when the value's type matches none of the excluded types
    private boolean isValueTypeNotExcluded(KeyableBean value) {
        // With an empty excludedFkTypes, noneMatch returns true, so every value passes.
        return excludedFkTypes.stream().noneMatch(type -> type.isAssignableFrom(value.getIntrinsicType()));
    }
}
