/*
 * Holds three shared string constants, each value being its constant's name in PascalCase.
 */
package gw.expimp.common;

public interface Constants {
  String PATTERN_CODE = "PatternCode";
  String CODE_IDENTIFIER = "CodeIdentifier";
  String VALUE = "Value";
}
