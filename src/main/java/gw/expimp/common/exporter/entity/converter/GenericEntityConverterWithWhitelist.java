/*
 * Builds a GenericEntityConverter whose fields are chosen by a FieldPropertyWhitelistPredicate
 * over the given names, and delegates each conversion to it.
 */
package gw.expimp.common.exporter.entity.converter;

import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.entity.BeanToVisit;
import gw.expimp.common.exporter.entity.converter.foreignkey.NoopForeignKeyCreator;
import gw.expimp.common.exporter.predicate.FieldPropertyWhitelistPredicate;

import java.util.Collection;
import java.util.Set;

public class GenericEntityConverterWithWhitelist implements Converter<BeanToVisit, Entity> {
    private final Converter<BeanToVisit, Entity> entityConverter;

    public GenericEntityConverterWithWhitelist(ExportFieldConverter exportFieldConverter, Set<String> _fieldWhitelist) {
        // NoopForeignKeyCreator yields no foreign keys, so entities converted here carry fields
        // only and never reference other beans.
        entityConverter = new GenericEntityConverter(new FieldPropertyWhitelistPredicate(_fieldWhitelist), new NoopForeignKeyCreator(), exportFieldConverter);
    }

    @Override
    public Collection<Entity> convert(BeanToVisit beanToVisit) {
        return entityConverter.convert(beanToVisit);
    }
}
