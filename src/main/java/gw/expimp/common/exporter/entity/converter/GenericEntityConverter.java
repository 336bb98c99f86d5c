/*
 * Converts one visited bean into a single export Entity holding its type's relative name, its ID,
 * its exported fields and its foreign keys. The field predicate decides which entity properties
 * become fields, and ExportFieldConverter turns each non-null value into a string by the
 * property's declared type. The ForeignKeyCreator supplies references to other beans and is handed
 * the parent reference taken from BeanToVisit.
 */
package gw.expimp.common.exporter.entity.converter;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;

import entity.KeyableBean;

import gw.entity.IEntityPropertyInfo;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityField;
import gw.expimp.common.datamodel.entity.EntityReference;
import gw.expimp.common.datamodel.entity.ForeignKey;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.ForeignKeyCreator;
import gw.expimp.common.exporter.entity.BeanToVisit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericEntityConverter implements Converter<BeanToVisit, Entity> {
    private static final Logger LOG = LoggerFactory.getLogger(GenericEntityConverter.class);

    private final Predicate<IEntityPropertyInfo> fieldPropertyPredicate;
    private final ForeignKeyCreator<KeyableBean, EntityReference, ForeignKey> foreignKeyCreator;
    private final ExportFieldConverter exportFieldConverter;

    public GenericEntityConverter(Predicate<IEntityPropertyInfo> fieldPropertyPredicate,
                                  ForeignKeyCreator<KeyableBean, EntityReference, ForeignKey> foreignKeyCreator,
                                  ExportFieldConverter exportFieldConverter) {
        this.fieldPropertyPredicate = fieldPropertyPredicate;
        this.foreignKeyCreator = foreignKeyCreator;
        this.exportFieldConverter = exportFieldConverter;
    }

    @Override
    public Collection<Entity> convert(BeanToVisit beanToVisit) {
        KeyableBean bean = beanToVisit.getBean();

        LOG.trace("[{}] - Converting bean started", bean.getIntrinsicType().getRelativeName());
        // The result is an unmodifiable one-element set, and the foreign key list is copied into a
        // new ArrayList so the Entity never holds the creator's own list, which may be immutable,
        // as NoopForeignKeyCreator's empty list is.
        Collection<Entity> entities = Collections.singleton(new Entity(bean.getIntrinsicType().getRelativeName(),
                bean.getID().toString(),
                createFields(bean),
                beanToVisit.getParent(),
                new ArrayList<>(foreignKeyCreator.createFKs(beanToVisit.getBean(), beanToVisit.getParent()))));
        LOG.trace("[{}] - Converting bean finished", bean.getIntrinsicType().getRelativeName());

        return entities;
    }

    private List<EntityField> createFields(KeyableBean bean) {
        LinkedList<EntityField> fields = new LinkedList<>();
        // Properties arrive in the order getEntityProperties yields them, and the LinkedList keeps
        // that order in the exported fields.
        Iterator<IEntityPropertyInfo> fieldIterator = Iterators.filter(bean.getIntrinsicType().getEntityProperties(), fieldPropertyPredicate);

        fieldIterator.forEachRemaining(prop -> {
            Object value = prop.getAccessor().getValue(bean);

            // A null value produces no field at all rather than an empty one, so a field absent
            // from an exported Entity may simply have been null on the bean.
            if (value != null) {
                LOG.trace("[{}] - Exporting '{}' with '{}'", bean.getIntrinsicType().getRelativeName(), prop.getName(), value);
                // Conversion goes by the property's declared feature type, not the value's runtime
                // class; for example a typekey property goes through TypeKeyConverter and emits
                // its code.
                fields.add(new EntityField(prop.getName(), exportFieldConverter.convert(prop.getFeatureType(), value)));
            }
        });

        return fields;
    }

}
