/*
 * Turns a visited entity type into the sorted set of typelist dictionaries its typekey properties
 * use, with one Dictionary per distinct typelist holding that typelist's sorted codes. Only the
 * entity type is read; the TypeToVisit parent plays no part.
 */
package gw.expimp.common.exporter.schema.converter;

import com.google.common.collect.Iterators;
import com.guidewire.pl.system.internal.InternalMethods;

import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.entity.ITypekeyPropertyInfo;
import gw.entity.TypeKey;
import gw.expimp.common.datamodel.schema.Dictionary;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.predicate.TypekeyPropertyPredicate;
import gw.expimp.common.exporter.schema.TypeToVisit;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DictionaryConverter implements Converter<TypeToVisit, Dictionary> {
  private static final Logger LOG = LoggerFactory.getLogger(DictionaryConverter.class);
  /**
   * Handed to TypekeyPropertyPredicate to keep the named fields out; the no-argument constructor
   * leaves it empty.
   */
  private final Set<String> excludedFields;

  public DictionaryConverter() {
    this(Collections.emptySet());
  }

  public DictionaryConverter(Set<String> _excludedFields) {
    excludedFields = _excludedFields;
  }

  @Override
  public Collection<Dictionary> convert(TypeToVisit typeToVisit) {

    LOG.trace("[{}] - Converting type started", typeToVisit.getEntityType().getRelativeName());

    SortedSet<Dictionary> dictionaries = createDictionaries(typeToVisit.getEntityType());

    LOG.trace("[{}] - Converting type finished", typeToVisit.getEntityType().getRelativeName());

    return dictionaries;
  }

  private SortedSet<Dictionary> createDictionaries(IEntityType entityType) {

    TreeSet<Dictionary> dictionaries = new TreeSet<>();

    Iterator<IEntityPropertyInfo> fieldIterator = Iterators.filter(entityType.getEntityProperties(), new TypekeyPropertyPredicate(excludedFields));

    fieldIterator.forEachRemaining(prop -> {
      // Dictionaries are matched on the typelist's full name, so when two fields are both typed to
      // one typelist, only the first builds a dictionary and the second is skipped.
      Optional<Dictionary> dictionary = dictionaries.stream().filter(dict -> dict.getType().equals(prop.getFeatureType().getName())).findFirst();

      if (!dictionary.isPresent()) {
        // The cast relies on the predicate passing only typekey properties; any other property
        // would throw ClassCastException here.
        dictionaries.add(createDictionary((ITypekeyPropertyInfo) prop));
      }
    });

    return dictionaries;
  }

  private Dictionary createDictionary(ITypekeyPropertyInfo prop) {
    // The type keys are fetched through the internal typekey property API with a null argument,
    // and only each key's code is kept; the TreeSet sorts the codes and drops repeats.
    List<? extends TypeKey> allTypeKeys = InternalMethods.asITypekeyPropInfoInternal(prop).getTypeKeys(null);
    TreeSet<String> allTypeKeyValues = new TreeSet<>();

    allTypeKeys.forEach(typeKey -> allTypeKeyValues.add(typeKey.getCode()));

    return new Dictionary(prop.getFeatureType().getName(),
                          prop.getFeatureType().getRelativeName(),
                          allTypeKeyValues);
  }
}
