/*
 * Turns one visited element into zero or more results.
 */
package gw.expimp.common.exporter;

import java.util.Collection;

public interface Converter<ELEMENT_TO_VISIT, RESULT> {

  Collection<RESULT> convert(ELEMENT_TO_VISIT entity);
}
