/*
 * Declares the shared test data model once, in static fields, and gives helpers that build beans,
 * references, dates, a child lookup and a default export configuration. Static fields are
 * initialized in textual order, so each type is declared after the types it names. Links that
 * point back at Contact are added in the static block, once CONTACT exists. Tests fill a fresh
 * Bundle through bean or ann and compare the exports against references made by ref.
 */
package gw.expimp.common;

import entity.KeyableBean;

import gw.entity.EntityType;
import gw.entity.TypeList;
import gw.expimp.common.configurer.ExportConfigurer;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.datamodel.entity.EntityReference;
import gw.expimp.common.exporter.entity.children.GenericChildrenFinder;
import gw.expimp.common.exporter.entity.converter.GenericEntityConverterWithBlacklist;
import gw.expimp.common.exporter.schema.children.TypeChildrenFinder;
import gw.expimp.common.exporter.schema.converter.EntityDefinitionConverter;
import gw.expimp.common.importer.lookup.BeanLookup;
import gw.expimp.common.importer.lookup.ChildLookup;
import gw.lang.reflect.IType;
import gw.pl.persistence.core.Bundle;

import java.math.BigDecimal;
import java.sql.JDBCType;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The data model the tests share, declared once through the stand-in: an abstract Party, a Contact
 * with its subtype Company, the Addresses of a Contact and a Note about a Party.
 */
public final class TestModel {

  /**
   * Both Contact's Kind and Company's SecondaryKind draw their codes from this one typelist.
   */
  public static final TypeList KIND = TypeList.declare("ContactKind", "person", "company");
  public static final TypeList RATING = TypeList.declare("Rating", "low", "high");
  /**
   * Party has no supertype; Contact declares it as its supertype, and Note's Subject link points
   * at it, which the predicate test uses to exclude Subject by type.
   */
  public static final EntityType PARTY = EntityType.declare("Party", null, true);
  public static final EntityType PROFILE = EntityType.declare("Profile");
  public static final EntityType ADDRESS = EntityType.declare("Address")
      .column("City", String.class, false, JDBCType.VARCHAR, 60, 0, 0);
  /**
   * Besides plain columns and typekeys, Contact has two denormalized columns, an array and a
   * one-to-one link. The predicate tests check that these are left out of the field and foreign
   * key lists.
   */
  public static final EntityType CONTACT = EntityType.declare("Contact", PARTY, false)
      .column("Name", String.class, false, JDBCType.VARCHAR, 100, 0, 0)
      .column("BirthDate", Date.class, true, JDBCType.DATE, 0, 0, 0)
      .column("Balance", BigDecimal.class, true, JDBCType.DECIMAL, 0, 18, 2)
      .column("Active", Boolean.class, true, JDBCType.BIT, 0, 0, 0)
      .typekey("Kind", KIND, true)
      .typekey("Rating", RATING, true)
      .linguisticDenormColumn("NameLinguistic", "Name")
      .searchDenormColumn("NameSearch", "Name")
      .array("Addresses", ADDRESS, "Contact")
      .oneToOne("Profile", PROFILE);
  public static final EntityType COMPANY = EntityType.declare("Company", CONTACT, false)
      .typekey("SecondaryKind", KIND, true);
  public static final EntityType NOTE = EntityType.declare("Note")
      .column("Text", String.class, true, JDBCType.VARCHAR, 1000, 0, 0)
      .link("Subject", PARTY)
      .link("Author", CONTACT);

  static {
    // Referrer points Contact at itself, so it can only be added after CONTACT is initialized.
    CONTACT.link("Referrer", CONTACT);
    // Contact is the back link named by Contact's Addresses array, and Owner is a second, separate
    // link to a Contact.
    ADDRESS.link("Contact", CONTACT).link("Owner", CONTACT);
  }

  /**
   * A new bean in the bundle with the given field names and values, in pairs.
   */
  public static KeyableBean bean(Bundle bundle, EntityType type, Object... fieldsAndValues) {
    KeyableBean bean = new KeyableBean(type, bundle);
    // Arguments come in pairs, a name at i and its value at i + 1; for example, ("Name", "Ann",
    // "Kind", k) sets two fields. An odd count throws ArrayIndexOutOfBoundsException at the last
    // name.
    for (int i = 0; i < fieldsAndValues.length; i += 2) {
      bean.setFieldValue((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
    }
    return bean;
  }

  /**
   * Ann, with every field set, her address in Lisbon and Bob as her referrer.
   */
  public static KeyableBean ann(Bundle bundle) {
    // Bob and the address go into the same bundle as Ann, so the exports can reach them through
    // Referrer and Addresses.
    KeyableBean bob = bean(bundle, CONTACT, "Name", "Bob");
    KeyableBean home = bean(bundle, ADDRESS, "City", "Lisbon");
    // date(1990, 5, 17) is 17 May 1990 and exports as "1990-05-17", and "12.50" keeps its scale of
    // 2. Rating is left unset, so it does not appear among Ann's exported fields.
    return bean(bundle, CONTACT, "Name", "Ann", "BirthDate", date(1990, 5, 17), "Balance", new BigDecimal("12.50"),
        "Active", true, "Kind", KIND.getTypeKey("person"), "Referrer", bob, "Addresses", new KeyableBean[]{home});
  }

  public static EntityReference ref(KeyableBean bean) {
    // Builds the reference from the relative type name and the ID string, the same form that
    // Entity.getReference yields for an exported bean, so tests can compare the two directly.
    return new EntityReference(bean.getIntrinsicType().getRelativeName(), bean.getID().toString());
  }

  /**
   * Finds the address of the contact that the given lookup finds by the address's City.
   */
  public static BeanLookup addressByCity(BeanLookup contactLookup) {
    // The given lookup finds the contact; findChild then scans that contact's Addresses for the
    // first one whose City equals the exported entity's City, and returns null when none matches.
    return new ChildLookup<KeyableBean>(contactLookup) {
      @Override
      protected KeyableBean findChild(KeyableBean contact, Entity child, EntityPayload entityPayload) {
        return Arrays.stream((KeyableBean[]) contact.getFieldValue("Addresses"))
            .filter(address -> address.getFieldValue("City").equals(child.valueOf("City"))).findFirst().orElse(null);
      }
    };
  }

  public static Date date(int year, int month, int day) {
    // GregorianCalendar counts months from 0, so month 5 becomes index 4, which is May.
    return new GregorianCalendar(year, month - 1, day).getTime();
  }

  /**
   * Exports every field and foreign key and follows every array, as a caller's defaults would.
   */
  public static ExportConfigurer exportConfigurer() {
    ExportConfigurer configurer = new ExportConfigurer();
    // The empty IType array is passed as is, and every array is followed, as the doc comment above
    // says.
    configurer.registerDefaultChildrenFinder(new GenericChildrenFinder(new IType[0]), new TypeChildrenFinder());
    configurer.registerDefaultConverter(
        new GenericEntityConverterWithBlacklist(Collections.emptySet(), Collections.emptySet(), Collections.emptySet()),
        new EntityDefinitionConverter());
    return configurer;
  }
}
