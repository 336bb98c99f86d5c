package gw.expimp.common.importer.lookup;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;

import java.util.Optional;

/**
 * Interface define bean lookup logic. Bean lookup logic purpose is to find a proper bean in the database based
 * on the Entity instance fields.
 * Example usage : parent bean of built child, found join entity.
 */
public interface BeanLookup {
    /**
     * Empty means no bean was found; some implementations throw BeanLookupException instead of
     * returning empty.
     */
    Optional<KeyableBean> find(Entity entity, EntityPayload entityPayload);
}
