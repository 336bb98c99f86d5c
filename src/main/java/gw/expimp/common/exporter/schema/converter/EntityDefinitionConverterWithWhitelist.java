/*
 * Produces entity definitions limited to the properties that a FieldPropertyWhitelistPredicate
 * built from the given names accepts, delegating to an inner EntityDefinitionConverter.
 */
package gw.expimp.common.exporter.schema.converter;

import gw.expimp.common.datamodel.schema.EntityDefinition;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.predicate.FieldPropertyWhitelistPredicate;
import gw.expimp.common.exporter.schema.TypeToVisit;
import gw.expimp.common.exporter.schema.converter.foreignkey.NoopForeignKeyCreator;

import java.util.Collection;
import java.util.Set;

public class EntityDefinitionConverterWithWhitelist implements Converter<TypeToVisit, EntityDefinition> {

  private final Converter<TypeToVisit, EntityDefinition> entityDefinitionConverter;

  public EntityDefinitionConverterWithWhitelist(Set<String> _fieldWhitelist) {
    // Unlike the blacklist variant, the foreign key creator is fixed to NoopForeignKeyCreator and
    // cannot be configured.
    entityDefinitionConverter = new EntityDefinitionConverter(new FieldPropertyWhitelistPredicate(_fieldWhitelist), new NoopForeignKeyCreator());
  }


  @Override
  public Collection<EntityDefinition> convert(TypeToVisit typeToVisit) {
    return entityDefinitionConverter.convert(typeToVisit);
  }
}
