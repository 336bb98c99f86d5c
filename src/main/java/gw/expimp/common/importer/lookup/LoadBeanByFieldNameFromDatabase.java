/*
 * Looks up a bean by equality on a configured list of field names. Only names whose value in the
 * import entity is non-null take part, and each value is parsed into the property's type by a
 * parser chosen from the property's feature type. A query on the entity's type then runs with one
 * equality restriction per field. Rows whose concrete type differs from the entity type are
 * dropped; exactly one remaining row is returned, while zero or several give an empty result, and
 * several are also logged.
 */
package gw.expimp.common.importer.lookup;

import entity.KeyableBean;

import gw.api.database.IQueryBeanResult;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.expimp.common.ToEntityType;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.importer.fieldparser.factory.ImportFieldParserFactory;
import gw.expimp.common.importer.lookup.exception.BeanLookupException;
import gw.pl.persistence.core.Bean;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic bean load by field name strategy. The given field names are matched with entity fields
 * and the bean is searched in DB by the values of the fields present in the entity.
 *
 * If one, and only one, is found: it is returned. If many found: information is logged and nothing is returned.
 */
public class LoadBeanByFieldNameFromDatabase implements BeanLookup {

    private static final Logger LOG = LoggerFactory.getLogger(LoadBeanByFieldNameFromDatabase.class);

    private final ImportFieldParserFactory fieldParserFactory;
    /**
     * Kept in constructor order and read by subclasses; Arrays.asList makes it fixed in size, so
     * names cannot be added or removed.
     */
    protected final List<String> fieldNames;

    /**
     * Uses a new default parser factory.
     */
    public LoadBeanByFieldNameFromDatabase(String... _fieldNames) {
        this(new ImportFieldParserFactory(), _fieldNames);
    }

    public LoadBeanByFieldNameFromDatabase(ImportFieldParserFactory importFieldParserFactory, String... _fieldNames) {
        this.fieldParserFactory = importFieldParserFactory;
        this.fieldNames = Arrays.asList(_fieldNames);
    }

    @Override
    public Optional<KeyableBean> find(Entity entity, EntityPayload entityPayload) {
        // Example: with names (PublicID, Name) and only PublicID set on the entity, the query uses
        // PublicID alone; with neither set, or with no names given, no query runs and the result
        // is empty.
        List<String> fieldsIncludedInEntity = fieldNames.stream()
                .filter(field -> entity.valueOf(field) != null)
                .collect(Collectors.toList());
        if (fieldsIncludedInEntity.isEmpty()) {
            return Optional.empty();
        } else {
            return findByFields(entity, entityFields(entity, fieldsIncludedInEntity));
        }
    }

    private List<EntityField> entityFields(Entity entity, List<String> fieldsIncludedInEntity) {
        return fieldsIncludedInEntity.stream()
                .map(fieldName -> field(entity, fieldName))
                .collect(Collectors.toList());
    }

    private EntityField field(Entity entity, String fieldName) {
        String fieldValue = entity.valueOf(fieldName);
        // Throws BeanLookupException when the entity type has no property of that name, so a wrong
        // field name ends the lookup instead of being skipped.
        IEntityPropertyInfo propertyTypeInfo = findPropertyType(entity, fieldName);
        // The raw string is kept alongside the parsed value so the many-results log can show what
        // the import held.
        Object parsedValue = fieldParserFactory.getFieldParser(propertyTypeInfo.getFeatureType()).parse(fieldValue);
        return new EntityField(fieldName, fieldValue, parsedValue, propertyTypeInfo);
    }

    @SuppressWarnings("unchecked")
    private Optional<KeyableBean> findByFields(Entity entity, List<EntityField> fields) {
        IEntityType type = ToEntityType.toEntityType(entity);
        Query<Bean> query = Queries.createQuery(type);

        for (EntityField field: fields) {
            // Each present field adds its own equality comparison against the parsed, typed value,
            // not the raw string.
            query.compare(field.propertyTypeInfo, Relop.Equals, field.parsedValue);
        }
        IQueryBeanResult<Bean> queryResult = query.select();

        // the query may also return subtypes, only exact entity type matches are kept
        List<Bean> resultsMatchingEntityType = StreamSupport.stream(queryResult.spliterator(), false)
                .filter(result -> result.getIntrinsicType().getRelativeName().equals(entity.getEntityType()))
                .collect(Collectors.toList());

        // Ambiguity is treated as not found: the caller gets empty and only an info log records
        // it.
        if (resultsMatchingEntityType.size() > 1) {
            LOG.info(manyResultsFoundMessage(entity, fields));
            return Optional.empty();
        }
        // At most one row remains here, so findFirst yields the single match or empty.
        return resultsMatchingEntityType.stream().findFirst().map(b -> (KeyableBean) b);
    }

    private IEntityPropertyInfo findPropertyType(Entity entity, String fieldName) {
        Iterator<IEntityPropertyInfo> it = ToEntityType.toEntityType(entity).getEntityProperties();
        while (it.hasNext()) {
            IEntityPropertyInfo entityProperty = it.next();
            if (entityProperty.getName().equals(fieldName)) {
                return entityProperty;
            }
        }
        throw new BeanLookupException("Entity '" + entity.getEntityType() + "' does not contain '" + fieldName + "' property");
    }

    private String manyResultsFoundMessage(Entity entity, List<EntityField> fields) {
        List<String> equalsStatements = fields.stream()
                .map(field -> "'" + field.fieldName + "' equal to '" + field.fieldValue + "'")
                .collect(Collectors.toList());
        // Example: fields A = '1' and B = '2' on entity type T give "More than one 'T' bean found
        // that has 'A' equal to '1' and 'B' equal to '2'".
        return "More than one '" + entity.getEntityType() + "' bean found that has " + String.join(" and ", equalsStatements);
    }

    /**
     * Carries one participating field through query building and logging: its name, raw text,
     * parsed value and property metadata.
     */
    private static class EntityField {
        private final String fieldName;
        private final String fieldValue;
        private final Object parsedValue;
        private final IEntityPropertyInfo propertyTypeInfo;

        EntityField(String fieldName, String fieldValue, Object parsedValue, IEntityPropertyInfo propertyTypeInfo) {
            this.fieldName = fieldName;
            this.fieldValue = fieldValue;
            this.parsedValue = parsedValue;
            this.propertyTypeInfo = propertyTypeInfo;
        }
    }
}
