/*
 * Supplies no foreign keys for any bean, so entities built with it carry fields only.
 */
package gw.expimp.common.exporter.entity.converter.foreignkey;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.EntityReference;
import gw.expimp.common.datamodel.entity.ForeignKey;
import gw.expimp.common.exporter.ForeignKeyCreator;

import java.util.Collections;
import java.util.List;

public class NoopForeignKeyCreator implements ForeignKeyCreator<KeyableBean, EntityReference, ForeignKey> {
    @Override
    public List<ForeignKey> createFKs(KeyableBean bean, EntityReference parent) {
        // Collections.emptyList is immutable; GenericEntityConverter copies it into an ArrayList
        // before building the Entity.
        return Collections.emptyList();
    }
}
