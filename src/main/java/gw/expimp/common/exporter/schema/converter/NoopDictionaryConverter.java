/*
 * Returns an empty list for any visited type and ignores its input, so wherever it serves as the
 * dictionary converter no typelist codes are emitted.
 */
package gw.expimp.common.exporter.schema.converter;

import gw.expimp.common.datamodel.schema.Dictionary;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.schema.TypeToVisit;

import java.util.Collection;
import java.util.Collections;

public class NoopDictionaryConverter implements Converter<TypeToVisit, Dictionary> {

  @Override
  public Collection<Dictionary> convert(TypeToVisit typeToVisit) {
    return Collections.emptyList();
  }
}
