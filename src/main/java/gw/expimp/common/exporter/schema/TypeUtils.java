/*
 * Lists the concrete entity types in a type's hierarchy. This is the type itself when it is not
 * abstract, plus its non-abstract subtypes, minus any type that is assignable to an excluded type.
 */
package gw.expimp.common.exporter.schema;

import gw.entity.IEntityType;
import gw.lang.reflect.IType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public final class TypeUtils {
    public static List<IEntityType> allNonAbstractTypesInHierarchy(IType type, Set<IType> excludedTypes) {
        // The argument must be an entity type, or this cast throws.
        IEntityType entityType = (IEntityType) type;
        List<IEntityType> subtypes = new ArrayList<>();
        if (!type.isAbstract()) {
            subtypes.add(entityType);
        }
        subtypes.addAll((Collection<? extends IEntityType>) entityType.getAllSubtypes()
                .stream()
                .filter(subType -> !subType.isAbstract())
                .collect(Collectors.toList()));
        for (IType excludedFkType : excludedTypes) {
            // Removal uses isAssignableFrom, so excluding a supertype drops its whole subtree; for
            // example, excluding A removes A and its subtypes B and C.
            subtypes.removeIf(excludedFkType::isAssignableFrom);
        }
        return subtypes;
    }
}
