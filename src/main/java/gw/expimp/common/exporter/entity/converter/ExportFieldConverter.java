/*
 * Turns entity field values into export strings by picking a FieldConverter from the value's
 * declared IType. The builder starts its map with converters for TypeKey and Date and lets callers
 * add or replace entries per type. convert then looks up the type, folding every TypeKey subtype
 * onto TypeKey, and uses a ToStringFieldConverter when no entry matches.
 */
package gw.expimp.common.exporter.entity.converter;

import gw.entity.TypeKey;
import gw.expimp.common.exporter.fieldconverter.DateFieldConverter;
import gw.expimp.common.exporter.fieldconverter.FieldConverter;
import gw.expimp.common.exporter.fieldconverter.ToStringFieldConverter;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExportFieldConverter {
    private final Map<IType, FieldConverter> fieldConvertersMap;
    private final FieldConverter defaultConverter = new ToStringFieldConverter();

    private ExportFieldConverter(Map<IType, FieldConverter> fieldConvertersMap) {
        this.fieldConvertersMap = fieldConvertersMap;
    }

    /**
     * Lookup after resolveKey is by exact IType, so a Date subclass with no entry of its own goes
     * to the default converter rather than the Date one.
     */
    public String convert(IType type, Object value) {
        IType key = resolveKey(type);

        return fieldConvertersMap.getOrDefault(key, defaultConverter).convert(value);
    }

    // All typekey subtypes share the converter registered for TypeKey
    private IType resolveKey(IType type) {
        IType typeKeyType = TypeSystem.get(TypeKey.class);

        // Because of this, a converter registered for one particular typekey subtype is never
        // chosen; only the TypeKey entry applies to typekeys.
        if (typeKeyType.isAssignableFrom(type)) return typeKeyType;

        return type;
    }

    public static ExportFieldConverterBuilder builder() {
        return new ExportFieldConverterBuilder();
    }

    public static class ExportFieldConverterBuilder {
        private final Map<IType, FieldConverter> fieldConvertersMap = defaultConverters();

        public ExportFieldConverterBuilder withConverterForType(IType type, FieldConverter converter) {
            // HashMap.put replaces an existing entry, so registering TypeKey or Date here
            // overrides the default converter for that type.
            fieldConvertersMap.put(type, converter);
            return this;
        }

        public ExportFieldConverter build() {
            return new ExportFieldConverter(fieldConvertersMap);
        }

        private Map<IType, FieldConverter> defaultConverters() {
            Map<IType, FieldConverter> fieldConvertersMap = new HashMap<>();

            fieldConvertersMap.put(TypeSystem.get(TypeKey.class), new TypeKeyConverter());
            fieldConvertersMap.put(TypeSystem.get(Date.class), new DateFieldConverter("yyyy-MM-dd"));

            return fieldConvertersMap;
        }
    }
}
