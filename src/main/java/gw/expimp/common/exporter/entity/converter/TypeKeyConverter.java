/*
 * Renders a typekey value as its code; any other value fails the cast with a ClassCastException.
 */
package gw.expimp.common.exporter.entity.converter;

import gw.entity.TypeKey;
import gw.expimp.common.exporter.fieldconverter.FieldConverter;

public class TypeKeyConverter implements FieldConverter {
    @Override
    public String convert(Object value) {
        return ((TypeKey)value).getCode();
    }
}
