/*
 * Renders the schema as hand-built JSON text, one string for dictionaries and one for entities.
 * Each element type is wrapped in a small Printable that appends itself to a shared StringBuilder,
 * and the static print helper joins a collection of them with commas. Entity output is a tree:
 * only entities with no parent type are top level, and each one nests its fields, its foreign keys
 * and then its child entities, found by rescanning all schema entities for a matching parent type.
 */
package gw.expimp.common.exporter.schema.jsonprint;

import gw.expimp.common.datamodel.schema.Dictionary;
import gw.expimp.common.datamodel.schema.EntityDefinition;
import gw.expimp.common.datamodel.schema.FieldDefinition;
import gw.expimp.common.datamodel.schema.ForeignKeyDefinition;
import gw.expimp.common.datamodel.schema.Schema;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Prints schema in JSON format. Returns string.
 */
public class JsonPrinter {
  private final Schema schema;

  public JsonPrinter(Schema _schema) {
    schema = _schema;
  }

  /**
   * Gives one "type":[values] member per dictionary inside a single object; with no dictionaries
   * the result is {}.
   */
  public String dictionariesAsString() {
    StringBuilder result = new StringBuilder();
    result.append('{');
    print(result, schema.getDictionaries().stream().map(DictionaryPrint::new).collect(Collectors.toList()));
    result.append('}');
    return result.toString();
  }

  public String entityDefinitionsAsString() {
    StringBuilder result = new StringBuilder();
    result.append("{");
    // A null parent type marks a top-level entity; the children are reached later through
    // TypePrint's own rescan, so filtering here keeps each entity from also being printed at top
    // level.
    printEntityDefinitions(result, schema.getEntities().stream().filter(entity -> entity.getParentType() == null).collect(Collectors.toList()));
    result.append("}");
    return result.toString();
  }

  private void printEntityDefinitions(StringBuilder result, Collection<EntityDefinition> entities) {
    print(result, entities.stream().map(TypePrint::new).collect(Collectors.toList()));
  }

  /**
   * Writes a comma only when another item follows, so there is no trailing comma, and an empty
   * collection writes nothing.
   */
  private static void print(StringBuilder result, Collection<Printable> printables) {
    Iterator<Printable> iterator = printables.iterator();
    while (iterator.hasNext()) {
      Printable printable = iterator.next();
      printable.print(result);
      if (iterator.hasNext()) {
        result.append(',');
      }
    }
  }

  private static class FieldPrint implements Printable {
    final FieldDefinition field;

    private FieldPrint(FieldDefinition _field) {
      field = _field;
    }

    /**
     * Packs the whole field description into one string value; for a nullable field named amount
     * of type decimal with db type numeric, length 0, precision 18 and scale 2 this gives
     * "amount":"decimal nullable numeric 18 2".
     */
    public void print(StringBuilder result) {
      result.append('"').append(field.getName()).append("\":\"").append(field.getType());
      if (field.isNullable()) {
        result.append(" nullable");
      } else {
        result.append(" not_nullable");
      }
      result.append(" ");
      result.append(field.getDbType());
      // Length, precision and scale are each written only when above zero, so a zero or negative
      // value leaves no token and no extra space.
      if (field.getLength() > 0) {
        result.append(" ");
        result.append(field.getLength());
      }
      if (field.getPrecision() > 0) {
        result.append(" ");
        result.append(field.getPrecision());
      }
      if (field.getScale() > 0) {
        result.append(" ");
        result.append(field.getScale());
      }
      result.append('"');
    }
  }

  private static class FkPrint implements Printable {
    final ForeignKeyDefinition fk;

    private FkPrint(ForeignKeyDefinition _fk) {
      fk = _fk;
    }

    public void print(StringBuilder result) {
      // The value is the text of getRelativeTypes() followed by the FK marker, inside one pair of
      // quotes.
      result.append('"').append(fk.getName()).append("\":\"").append(fk.getRelativeTypes());
      result.append(" FK\"");
    }
  }

  /**
   * Not static, because the nested-child lookup reads the enclosing printer's schema.
   */
  private class TypePrint implements Printable {
    final EntityDefinition type;

    private TypePrint(EntityDefinition _type) {
      type = _type;
    }

    public void print(StringBuilder result) {
      result.append('"');
      result.append(type.getRelativeType());
      result.append("\":{");
      List<Printable> prints = new LinkedList<>();
      prints.addAll(type.getFields().stream().map(FieldPrint::new).collect(Collectors.toList()));
      prints.addAll(type.getForeignKeys().stream().map(FkPrint::new).collect(Collectors.toList()));
      // Recurses through TypePrint for every entity whose parent type equals this one, so each
      // level of nesting rescans the whole entity list; Objects.equals keeps a null type from
      // throwing.
      prints.addAll(schema.getEntities().stream().filter(entity -> Objects.equals(entity.getParentType(), type.getType())).map(TypePrint::new).collect(Collectors.toList()));
      JsonPrinter.print(result, prints);
      result.append('}');
    }
  }

  private static class DictionaryPrint implements Printable {
    final Dictionary dic;

    private DictionaryPrint(Dictionary _dic) {
      dic = _dic;
    }

    /**
     * Gives "type":["a","b"], with the values joined by the same comma rule.
     */
    public void print(StringBuilder result) {
      result.append('"');
      result.append(dic.getType());
      result.append("\":[");
      JsonPrinter.print(result, dic.getValues().stream().map(ValuePrint::new).collect(Collectors.toList()));
      result.append(']');
    }
  }

  private static class ValuePrint implements Printable {
    final String value;

    private ValuePrint(String _value) {
      value = _value;
    }

    public void print(StringBuilder result) {
      result.append('"');
      result.append(value);
      result.append('"');
    }
  }

  private interface Printable {
    void print(StringBuilder result);
  }
}
