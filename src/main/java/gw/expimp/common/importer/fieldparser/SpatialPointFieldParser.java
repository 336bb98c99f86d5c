/*
 * Parses a field's text with SpatialPoint.parse, passing the string through unchanged.
 */
package gw.expimp.common.importer.fieldparser;

import gw.api.database.spatial.SpatialPoint;

public class SpatialPointFieldParser implements FieldParser<SpatialPoint> {
  @Override
  public SpatialPoint parse(String stringRepresentation) {
    return SpatialPoint.parse(stringRepresentation);
  }
}
