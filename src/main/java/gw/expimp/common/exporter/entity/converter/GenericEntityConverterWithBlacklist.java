/*
 * Builds a GenericEntityConverter whose fields are filtered by a FieldPropertyBlacklistPredicate
 * over the given names, and delegates each conversion to it. Two constructors make a
 * ForeignKeyCreatorWithExclusions from sets of excluded foreign key names and types, while the
 * third accepts any ForeignKeyCreator. When no ExportFieldConverter is passed, a default one from
 * the builder is used.
 */
package gw.expimp.common.exporter.entity.converter;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityReference;
import gw.expimp.common.datamodel.entity.ForeignKey;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.ForeignKeyCreator;
import gw.expimp.common.exporter.entity.BeanToVisit;
import gw.expimp.common.exporter.entity.converter.foreignkey.ForeignKeyCreatorWithExclusions;
import gw.expimp.common.exporter.predicate.FieldPropertyBlacklistPredicate;
import gw.lang.reflect.IType;

import java.util.Collection;
import java.util.Set;

public class GenericEntityConverterWithBlacklist implements Converter<BeanToVisit, Entity> {
    private final Converter<BeanToVisit, Entity> entityConverter;

    public GenericEntityConverterWithBlacklist(ExportFieldConverter exportFieldConverter,
                                               Set<String> fieldBlacklist,
                                               Set<String> excludedFks,
                                               Set<IType> excludedFkTypes) {
        this(exportFieldConverter, fieldBlacklist, new ForeignKeyCreatorWithExclusions(excludedFks, excludedFkTypes));
    }

    public GenericEntityConverterWithBlacklist(Set<String> fieldBlacklist,
                                               Set<String> excludedFks,
                                               Set<IType> excludedFkTypes) {
        // The builder's default converter holds only the TypeKey converter and a
        // DateFieldConverter with the yyyy-MM-dd pattern; every other type gets the
        // ToStringFieldConverter.
        this(ExportFieldConverter.builder().build(), fieldBlacklist, new ForeignKeyCreatorWithExclusions(excludedFks, excludedFkTypes));
    }

    public GenericEntityConverterWithBlacklist(ExportFieldConverter exportFieldConverter, Set<String> fieldBlacklist, ForeignKeyCreator<KeyableBean, EntityReference, ForeignKey> foreignKeyCreator) {
        // The delegate is created once here, so the blacklist, field converter and foreign key
        // creator stay fixed for the life of this object.
        entityConverter = new GenericEntityConverter(new FieldPropertyBlacklistPredicate(fieldBlacklist), foreignKeyCreator, exportFieldConverter);
    }

    @Override
    public Collection<Entity> convert(BeanToVisit beanToVisit) {
        return entityConverter.convert(beanToVisit);
    }
}
