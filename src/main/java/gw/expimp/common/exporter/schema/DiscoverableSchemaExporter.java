/*
 * Exports a schema for root entity types and keeps following foreign keys until no new entity type
 * turns up. A FIFO queue starts with the roots. Each polled type that is not yet in the
 * accumulated schema is exported through the wrapped SchemaExporter. The entity types its foreign
 * keys point to are then queued, and the partial schema is merged in. Presence is checked by type
 * name, so a type is exported at most once however often it is queued.
 */
package gw.expimp.common.exporter.schema;

import gw.entity.IEntityType;
import gw.expimp.common.datamodel.schema.EntityDefinition;
import gw.expimp.common.datamodel.schema.ForeignKeyDefinition;
import gw.expimp.common.datamodel.schema.Schema;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

public class DiscoverableSchemaExporter {
    private final SchemaExporter schemaExporter;

    public DiscoverableSchemaExporter(SchemaExporter _schemaExporter) {
        schemaExporter = _schemaExporter;
    }

    public Schema export(IEntityType root) {
        return export(new IEntityType[]{root});
    }

    public Schema export(IEntityType... roots) {
        Queue<IEntityType> queue = initQueue(roots);
        // Starting from an empty schema gives the first merge a base.
        Schema schema = new Schema(Collections.emptySet(), Collections.emptySet());
        while (!queue.isEmpty()) {
            IEntityType type = queue.poll();
            // Every entity in each merged schema is checked here, so a type that an earlier export
            // already included as a child also counts as present and is skipped.
            if (!containsType(schema, type)) {
                Schema currentSchema = schemaExporter.export(type);
                queue.addAll(findForeignKeyTypes(currentSchema));
                schema = schema.merge(currentSchema);
            }
        }

        return schema;
    }

    private boolean containsType(Schema schema, IType type) {
        return schema.getEntities().stream()
                .map(EntityDefinition::getType)
                .anyMatch(t -> t.equals(type.getName()));
    }

    private Queue<IEntityType> initQueue(IEntityType[] roots) {
        return new LinkedList<>(Arrays.asList(roots));
    }

    private Set<IEntityType> findForeignKeyTypes(Schema schema) {

        // LinkedHashSet drops repeated target types within one schema and keeps discovery order,
        // so the queue grows in a stable order.
        LinkedHashSet<IEntityType> types = new LinkedHashSet<>();
        for (EntityDefinition entity : schema.getEntities()) {
            for (ForeignKeyDefinition foreignKey : entity.getForeignKeys()) {
                types.addAll(foreignKey.getTypes()
                        .stream()
                        .map(type -> (IEntityType) TypeSystem.getByFullName(type))
                        .collect(Collectors.toList()));
            }
        }
        return types;
    }
}
