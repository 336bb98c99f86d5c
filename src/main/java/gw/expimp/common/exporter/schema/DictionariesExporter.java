/*
 * Builds the typelist dictionaries used by exported entity definitions. export streams the fields
 * of every definition and keeps the fields whose type name resolves to a TypeKey type. It turns
 * each of those fields into a Dictionary that holds the type name, the relative type and the
 * sorted codes of that typelist. The results are collected into a Set, so repeated typelists
 * collapse only as far as Dictionary equality allows.
 */
package gw.expimp.common.exporter.schema;

import gw.entity.ITypeList;
import gw.entity.TypeKey;
import gw.expimp.common.datamodel.schema.Dictionary;
import gw.expimp.common.datamodel.schema.EntityDefinition;
import gw.expimp.common.datamodel.schema.FieldDefinition;
import gw.lang.reflect.IEnumConstant;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DictionariesExporter {
    public Set<Dictionary> export(Collection<EntityDefinition> definitions) {
        return definitions.stream()
                .flatMap(fieldsToDictionaries())
                .collect(Collectors.toSet());
    }

    private Function<EntityDefinition, Stream<Dictionary>> fieldsToDictionaries() {
        return definition -> definition.getFields().stream()
                .filter(this::isTypeKey)
                .map(this::toDictionary);
    }

    private boolean isTypeKey(FieldDefinition fieldDefinition) {
        // isAssignableFrom admits TypeKey itself and any of its subtypes, so every typelist-typed
        // field passes this filter.
        return TypeSystem.get(TypeKey.class)
                .isAssignableFrom(TypeSystem.getByFullName(fieldDefinition.getType()));
    }

    private Dictionary toDictionary(FieldDefinition fieldDefinition) {
        return new Dictionary(
                fieldDefinition.getType(),
                fieldDefinition.getRelativeType(),
                extractTypeKeyValues(fieldDefinition.getType())
        );
    }

    private SortedSet<String> extractTypeKeyValues(String stringFieldType) {
        IType fieldType = TypeSystem.getByFullName(stringFieldType);
        // This cast is unchecked; this method is reached only for field types that passed
        // isTypeKey.
        ITypeList<TypeKey> type = (ITypeList<TypeKey>) fieldType;
        // The codes go into a TreeSet, so they come out in natural string order and duplicates
        // collapse; for example, codes b, a, b become [a, b].
        return type.getTypeKeys(true)
                .stream()
                .map(IEnumConstant::getCode)
                .collect(Collectors.toCollection(TreeSet::new));
    }

}
