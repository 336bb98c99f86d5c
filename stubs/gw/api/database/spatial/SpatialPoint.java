// Stand-in for the host platform's API: a point on the earth, written as "<latitude>,<longitude>".
package gw.api.database.spatial;

public record SpatialPoint(double latitude, double longitude) {

  public static SpatialPoint parse(String text) {
    String[] parts = text.split(",");
    return new SpatialPoint(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
  }

  @Override
  public String toString() {
    return latitude + "," + longitude;
  }
}
