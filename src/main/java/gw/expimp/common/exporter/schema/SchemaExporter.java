/*
 * Exports the schema for given root entity types in two passes. A generic Exporter first walks out
 * from the roots, using the registered children finders and entity converters with TypeToVisit as
 * the visit key, and produces entity definitions. DictionariesExporter then derives the typelist
 * dictionaries that those definitions reference. The single-root overload wraps its argument in a
 * singleton collection and delegates to the collection version.
 */
package gw.expimp.common.exporter.schema;

import gw.entity.IEntityType;
import gw.expimp.common.configurer.Registry;
import gw.expimp.common.datamodel.schema.Dictionary;
import gw.expimp.common.datamodel.schema.EntityDefinition;
import gw.expimp.common.datamodel.schema.Schema;
import gw.expimp.common.exporter.ChildrenFinder;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.Exporter;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.TreeSet;

public class SchemaExporter {
    private final Exporter<TypeToVisit, IEntityType, EntityDefinition> entityExporter;
    private final DictionariesExporter dictionaryExporter;

    public SchemaExporter(Registry<TypeToVisit, ChildrenFinder<TypeToVisit>> _childrenFinderRegistry,
                          Registry<TypeToVisit, Converter<TypeToVisit, EntityDefinition>> _entityConverterRegistry) {
        this.entityExporter = new Exporter<>(_childrenFinderRegistry, _entityConverterRegistry, TypeToVisit::new);
        this.dictionaryExporter = new DictionariesExporter();
    }

    public Schema export(IEntityType root) {
        return export(Collections.singleton(root));
    }

    public Schema export(Collection<IEntityType> roots) {
        Collection<EntityDefinition> entities = entityExporter.export(roots);
        Collection<Dictionary> dictionaries = dictionaryExporter.export(entities);
        // LinkedHashSet keeps the entities in the order the exporter returned them. The
        // dictionaries are re-sorted by the natural ordering of Dictionary through the TreeSet.
        return new Schema(new LinkedHashSet<>(entities), new TreeSet<>(dictionaries));
    }
}
