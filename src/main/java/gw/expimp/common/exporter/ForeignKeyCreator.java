/*
 * Builds a collection of foreign keys from a source object and its parent.
 */
package gw.expimp.common.exporter;

import java.util.Collection;

public interface ForeignKeyCreator<SOURCE,PARENT,FOREIGN_KEY> {

  Collection<FOREIGN_KEY> createFKs(SOURCE source, PARENT parent);
}
