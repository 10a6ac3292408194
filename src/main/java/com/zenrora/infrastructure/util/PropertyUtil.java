/*
 * Wraps Commons BeanUtils copyProperties and setProperty. Building an instance registers
 * DateConverter on the shared BeanUtilsBean instance, so the registration affects every later
 * BeanUtils call that uses that instance, and this class converts date strings only after a
 * PropertyUtil has been constructed.
 */
package com.zenrora.infrastructure.util;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.Converter;

public class PropertyUtil {

    public PropertyUtil() {
        BeanUtilsBean beanUtilsBean = BeanUtilsBean.getInstance();
        ConvertUtilsBean convertUtilsBean = beanUtilsBean.getConvertUtils();
        convertUtilsBean.register(new DateConverter(), Date.class);
    }

    static class DateConverter implements Converter {

        private static final String PATTERN_DATETIME = "yyyy-MM-dd HH:mm:ss";
        private static final String PATTERN_DATE = "yyyy-MM-dd";


        public Object convert(Class type, Object value) {
            // Null values and values that are already a Date pass through unchanged.
            if (value == null || value instanceof Date) {
                return value;
            }
            SimpleDateFormat sdf;
            String v = value.toString();
            // The length picks the pattern: a ten-character yyyy-MM-dd value uses the date
            // pattern, and anything longer, such as yyyy-MM-dd HH:mm:ss, uses the date-time one.
            if (v.length() > 10) {
                sdf = new SimpleDateFormat(PATTERN_DATETIME);
            } else {
                sdf = new SimpleDateFormat(PATTERN_DATE);
            }
            try {
                return sdf.parse(v);
            } catch (ParseException e) {
                // A parse failure is rethrown as BeanUtils' unchecked ConversionException.
                throw new ConversionException(e);
            }
        }

    }

    public void copyProperties(Object dest, Object orig)
            throws IllegalAccessException, InvocationTargetException {
        BeanUtils.copyProperties(dest, orig);

    }

    public void setProperty(Object bean, String name, Object value)
            throws IllegalAccessException, InvocationTargetException {
        BeanUtils.setProperty(bean, name, value);
    }

}
