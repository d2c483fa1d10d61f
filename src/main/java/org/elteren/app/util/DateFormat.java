/*
 * Pairs a pattern with an English-locale FastDateFormat for formatting, and parses with DateUtils
 * against the same pattern, throwing ParseException when the text does not match.
 */
package org.elteren.app.util;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class DateFormat {

    private final FastDateFormat fastDateFormat;
    private final String pattern;

    public DateFormat(String pattern) {
        this.pattern = pattern;
        fastDateFormat = FastDateFormat.getInstance(pattern, Locale.ENGLISH);
    }

    public String format(Date date) {
        return fastDateFormat.format(date);
    }

    public Date parse(String target) throws ParseException {
        return DateUtils.parseDate(target, pattern);
    }
}
