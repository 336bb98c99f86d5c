/*
 * Narrows the field-based lookup to one required field and turns every non-match into a
 * BeanLookupException, so a normal return always holds a bean.
 */
package gw.expimp.common.importer.lookup;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.importer.fieldparser.factory.ImportFieldParserFactory;
import gw.expimp.common.importer.lookup.exception.BeanLookupException;

import java.util.Optional;

/**
 * Finds bean in DB based on the field name. Bean must be found in DB, if not, BeanLookupException is thrown
 */
public class LoadRequiredBeanByFieldNameFromDatabase extends LoadBeanByFieldNameFromDatabase {

    /**
     * Only one field name is passed up, which is why find reads index 0.
     */
    public LoadRequiredBeanByFieldNameFromDatabase(String fieldName) {
       super(fieldName);
    }

    public LoadRequiredBeanByFieldNameFromDatabase(ImportFieldParserFactory importFieldParserFactory, String fieldName) {
        super(importFieldParserFactory, fieldName);
    }

    @Override
    public Optional<KeyableBean> find(Entity entity, EntityPayload entityPayload) {
        String fieldName = fieldNames.get(0);
        // The field is checked before the query so an absent field gets its own message naming the
        // entity id; a field accepted here but holding a null value makes the parent return empty
        // without querying, which ends in the not-found exception.
        if (!entity.containsField(fieldName)) {
            throw new BeanLookupException(prepareMissingFieldMessage(entity, fieldName));
        }

        Optional<KeyableBean> optionalBean = super.find(entity, entityPayload);

        // Several matches also land here, because the parent reports them as empty.
        if (!optionalBean.isPresent()) {
            throw new BeanLookupException(prepareBeanNotFoundMessage(entity, fieldName));
        }
        return optionalBean;
    }

    private String prepareMissingFieldMessage(Entity entity, String fieldName) {
        return "Entity '" + entity.getEntityType() + "' with id '" + entity.getId() + "' does not contain '" + fieldName + "' entity field";
    }

    private String prepareBeanNotFoundMessage(Entity entity, String fieldName) {
        return "Cannot find bean '" + entity.getEntityType() + "' that has '" + fieldName + "' equal to '" + entity.valueOf(fieldName) + "'";
    }
}
