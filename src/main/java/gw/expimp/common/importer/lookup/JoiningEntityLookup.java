package gw.expimp.common.importer.lookup;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.datamodel.entity.ForeignKey;
import gw.expimp.common.importer.lookup.exception.BeanLookupException;

import java.text.MessageFormat;
import java.util.Optional;

/**
 * Lookup for Entity that Join 2 entities: parent entity and other foreign key joined entity lookup.
 *
 * @param <PARENT> type of the parent implementation bean, is injected to the class 'findJoinBetweenParentAndFk' method.
 * @param <FK> type of the foreign key bean, is injected to the class 'findJoinBetweenParentAndFk' method.
 */
public abstract class JoiningEntityLookup<PARENT extends KeyableBean, FK extends KeyableBean> implements BeanLookup {

    /**
     * MessageFormat needs the doubled single quotes to print literal quotes around the two
     * arguments.
     */
    private static final String FOREIGN_KEY_EXCEPTION_MESSAGE = "ForeignKey with name ''{0}'' does not exist in entity ''{1}''";

    private final BeanLookup parentLookup;
    private final BeanLookup fkLookup;
    private final String fkName;

    /**
     *
     * @param parentLookup lookup for joining bean (child) specific parent
     * @param fkLookup lookup for foreign key bean
     * @param fkName field name of the foreign key in the joining entity
     */
    public JoiningEntityLookup(BeanLookup parentLookup, BeanLookup fkLookup, String fkName) {
        this.parentLookup = parentLookup;
        this.fkLookup = fkLookup;
        this.fkName = fkName;
    }

    @Override
    public Optional<KeyableBean> find(Entity entity, EntityPayload entityPayload) {
        Entity parentEntity = entityPayload.getByReference(entity.getParent());
        // The foreign key entity is resolved before any lookup runs, so a missing foreign key
        // field throws even when no parent would be found.
        Entity fkEntity = findFkEntity(entity, entityPayload);

        // Empty if either the parent or the foreign key bean is not found; the foreign key lookup
        // runs only after a parent is found. A null join result also gives empty.
        return parentLookup.find(parentEntity, entityPayload)
                .flatMap(parent -> fkLookup.find(fkEntity, entityPayload)
                        .map(fk -> findJoinBetweenParentAndFk((PARENT) parent, (FK) fk)));
    }

    protected abstract KeyableBean findJoinBetweenParentAndFk(PARENT parentBean, FK fkBean);

    private Entity findFkEntity(Entity entity, EntityPayload entityPayload) {
        // fkName must match a field name among the entity's foreign keys; if several share the
        // name, findAny uses any one of them.
        ForeignKey fk = entity.getForeignKeys().stream()
                .filter(key -> fkName.equals(key.getFieldName()))
                .findAny()
                .orElseThrow(() -> notExistingFK(entity.getEntityType()));
        return entityPayload.getByReference(fk.getEntityReference());
    }

    private BeanLookupException notExistingFK(String entityType) {
        return new BeanLookupException(MessageFormat.format(FOREIGN_KEY_EXCEPTION_MESSAGE, fkName, entityType));
    }
}
