/*
 * Tests Configurer and the Registry it creates. Conditions are tried in the order they were
 * registered, the default answers only when none matches, and misuse throws.
 */
package gw.expimp.common.configurer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gw.expimp.common.configurer.conditions.Condition;

import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigurerTest {

  @Test
  void firstMatchWinsAndTheDefaultComesLast() {
    Configurer<String, String> configurer = new Configurer<>();
    configurer.register(value -> value.startsWith("a"), "starts with a");
    configurer.register(value -> value.startsWith("ab"), "starts with ab");
    configurer.registerDefault("default");

    Registry<String, String> registry = configurer.createRegistry();

    // "abc" matches both prefix conditions and the one registered first wins; "b" matches neither
    // and gets the default.
    assertEquals(List.of("starts with a", "default"), List.of(registry.findFor("abc"), registry.findFor("b")));
  }

  @Test
  void registriesThrowWithoutADefaultOnNoMatchOrOnUnpairedLists() {
    Condition<String> never = value -> false;

    // Creating a registry with no default throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> new Configurer<String, String>().createRegistry());
    // A registry with no matching condition and no default throws IllegalStateException from
    // findFor.
    assertThrows(IllegalStateException.class, () -> new Registry<>(List.of(never), List.of("never")).findFor("b"));
    // One condition paired with no value throws IllegalArgumentException when the registry is
    // built.
    assertThrows(IllegalArgumentException.class, () -> new Registry<>(List.of(never), List.of()));
  }
}
