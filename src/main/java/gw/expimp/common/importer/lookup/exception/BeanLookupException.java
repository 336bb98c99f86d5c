package gw.expimp.common.importer.lookup.exception;

/**
 * Thrown when an imported entity cannot be matched to a bean as its lookup requires.
 */
public class BeanLookupException extends RuntimeException {

  public BeanLookupException(String message) {
    super(message);
  }
}
