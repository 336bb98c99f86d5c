/*
 * Produces entity definitions whose fields are the properties allowed by a
 * FieldPropertyBlacklistPredicate over the given names, with configurable foreign key exclusions.
 * All work is delegated to an inner EntityDefinitionConverter.
 */
package gw.expimp.common.exporter.schema.converter;

import gw.entity.IEntityType;
import gw.expimp.common.datamodel.schema.EntityDefinition;
import gw.expimp.common.datamodel.schema.ForeignKeyDefinition;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.ForeignKeyCreator;
import gw.expimp.common.exporter.predicate.FieldPropertyBlacklistPredicate;
import gw.expimp.common.exporter.schema.TypeToVisit;
import gw.expimp.common.exporter.schema.converter.foreignkey.ForeignKeyCreatorWithExclusions;
import gw.lang.reflect.IType;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public class EntityDefinitionConverterWithBlacklist implements Converter<TypeToVisit, EntityDefinition> {

  private final Converter<TypeToVisit, EntityDefinition> entityDefinitionConverter;

  public EntityDefinitionConverterWithBlacklist(Set<String> _fieldBlacklist) {
    // Without exclusion sets, the foreign key creator is built with empty sets for both excluded
    // keys and excluded key types.
    this(_fieldBlacklist, new ForeignKeyCreatorWithExclusions(Collections.emptySet(), Collections.emptySet()));
  }

  public EntityDefinitionConverterWithBlacklist(Set<String> _fieldBlacklist,
                                                Set<String> _excludedFks,
                                                Set<IType> _excludedFkTypes) {
    // The two sets go to ForeignKeyCreatorWithExclusions; every constructor ends in the one below,
    // which builds the inner converter.
    this(_fieldBlacklist, new ForeignKeyCreatorWithExclusions(_excludedFks, _excludedFkTypes));
  }

  public EntityDefinitionConverterWithBlacklist(Set<String> _fieldBlacklist,
                                                ForeignKeyCreator<IEntityType, IEntityType, ForeignKeyDefinition> _foreignKeyCreator) {

    entityDefinitionConverter = new EntityDefinitionConverter(new FieldPropertyBlacklistPredicate(_fieldBlacklist), _foreignKeyCreator);
  }


  @Override
  public Collection<EntityDefinition> convert(TypeToVisit typeToVisit) {
    // Pure delegation, so the output is exactly what the inner converter produces for the same
    // TypeToVisit.
    return entityDefinitionConverter.convert(typeToVisit);
  }
}
