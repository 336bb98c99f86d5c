/*
 * Immutable key that pairs an entity type with the parent type it was reached from; the parent is
 * null for a root. Equality and hash use both parts, so the same type reached from two parents
 * gives two distinct entries. The hash is computed once in the constructor, which works because
 * both fields are final.
 */
package gw.expimp.common.exporter.schema;

import com.google.common.base.Objects;

import gw.entity.IEntityType;

public final class TypeToVisit {
    private final IEntityType entityType;
    private final IEntityType parent;
    private final int hashCode;

    public TypeToVisit(IEntityType _entityType) {
        this(_entityType, null);
    }

    public TypeToVisit(IEntityType _entityType, IEntityType _parent) {
        entityType = _entityType;
        parent = _parent;
        hashCode = Objects.hashCode(entityType, parent);
    }

    public IEntityType getEntityType() {
        return entityType;
    }

    public IEntityType getParent() {
        return parent;
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypeToVisit)) {
            return false;
        }
        TypeToVisit anotherTypeToVisit = (TypeToVisit) obj;
        return Objects.equal(entityType, anotherTypeToVisit.entityType) && Objects.equal(parent, anotherTypeToVisit.parent);
    }

    @Override
    public String toString() {
        // For a root, the parent is printed as null.
        return "Queuing " + entityType.getName() + " - child of " + parent;
    }
}
