/*
 * Resolves a child bean in two stages: the payload entity referenced as the given entity's parent
 * goes through the parent lookup, and findChild searches under the bean only if one is found. A
 * missing parent gives an empty result.
 */
package gw.expimp.common.importer.lookup;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;

import java.util.Optional;

/**
 * Lookup for child of specific parent
 *
 * @param <PARENT> type of the parent bean
 */
public abstract class ChildLookup<PARENT extends KeyableBean> implements BeanLookup {

    private final BeanLookup parentLookup;

    public ChildLookup(BeanLookup parentLookup) {
        this.parentLookup = parentLookup;
    }

    @Override
    public Optional<KeyableBean> find(Entity entity, EntityPayload entityPayload) {
        Entity parentEntity = entityPayload.getByReference(entity.getParent());
        Optional<KeyableBean> parentOptional = parentLookup.find(parentEntity, entityPayload);
        // A null from findChild also ends as empty, because Optional.map turns null into empty.
        return parentOptional.map(parent -> findChild((PARENT) parent, entity, entityPayload));
    }

    protected abstract KeyableBean findChild(PARENT parentBean, Entity childEntity, EntityPayload entityPayload);
}
