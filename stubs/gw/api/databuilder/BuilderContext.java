// Stand-in for the host platform's API: what a builder creates its bean in.
package gw.api.databuilder;

import gw.pl.persistence.core.Bundle;

public class BuilderContext {

  private final Bundle bundle;

  BuilderContext(Bundle _bundle) {
    bundle = _bundle;
  }

  public Bundle getBundle() {
    return bundle;
  }
}
