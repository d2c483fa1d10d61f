/*
 * Base for property-file readers: subclasses call init with paths under the web application's
 * root, all loaded into one shared configuration, and then read values through typed getters. The
 * two-argument getters take a preset value and a key, and read the key only when that value is
 * null, or empty for strings. The servlet context must be set in ServletUtil before any subclass
 * loads its files, because every path is prefixed with getRealPath().
 */
package org.elteren.app.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;

/**
 * プロパティクラスの抽象クラス Properties接続時のロジックをまとめたクラス
 */
public abstract class AbstractProperties {
    private PropertiesConfiguration config;

    /**
     * When the key is read, a missing key throws NoSuchElementException and a non-boolean value
     * throws ConversionException; getLong and getInt behave the same way.
     */
    protected boolean getBoolean(Boolean value, String key) {
        if (value == null) {
            value = config.getBoolean(key);
        }

        return value;
    }

    /**
     * The first file becomes the configuration, and each later file's properties are appended into
     * it, so one object answers keys from every loaded file.
     */
    protected void init(String fileName) throws ConfigurationException {
        PropertiesConfiguration probConfig = new PropertiesConfiguration(ServletUtil.getRealPath() + fileName);

        if (config != null) {
            config.append(probConfig);
        } else {
            config = probConfig;
        }
    }

    protected long getLong(Long value, String key) {
        if (value == null) {
            value = config.getLong(key);
        }
        return value;
    }

    protected int getInt(String key) {
        return config.getInt(key);
    }

    protected int getInt(Integer value, String key) {
        if (value == null) {
            value = config.getInt(key);
        }

        return value;
    }

    protected List<Long> getList(List<Long> value, String key) {
        if (value == null) {
            value = getIdlistByCommaSeparatedString(key);
        }

        return value;
    }

    protected List<String> getList(String key) {
        return toStringList(config.getList(key));
    }

    /**
     * Unlike getString(value, key), this returns "" rather than null for a missing or empty key.
     */
    protected String getString(String key) {
        String value = config.getString(key);

        if (StringUtils.isEmpty(value)) {
            value = "";
        }

        return value;
    }

    protected String getString(String value, String key) {
        if (StringUtils.isEmpty(value)) {
            value = config.getString(key);
        }
        return value;
    }

    protected String getProperty(String key) {
        String value = config.getString(key);
        if (StringUtils.isEmpty(value)) {
            value = "";
        }

        return value;
    }

    protected List<String> getProperties(String key) {
        return toStringList(config.getList(key));
    }

    private static List<String> toStringList(List<Object> src) {
        List<String> result = new ArrayList<String>();
        for (Object obj : src) {
            result.add(obj.toString());
        }
        return result;
    }

    /**
     * Uses MessageFormat, e.g. "{0} files" with 3 gives "3 files"; single quotes in the pattern
     * act as escapes.
     */
    protected String getFormatMessage(String message, Object... args) {
        MessageFormat form = new MessageFormat(message);
        return form.format(args);
    }

    /**
     * Splits the raw value on commas and parses each piece, e.g. "4,9" gives [4, 9]; a piece with
     * spaces, or an empty piece, makes Long.parseLong throw.
     */
    private List<Long> getIdlistByCommaSeparatedString(String key) {
        List<Long> result = new ArrayList<Long>();
        String ids = config.getString(key);

        String[] idArray = ids.split(",");

        for (String id : idArray) {
            result.add(Long.parseLong(id));
        }

        return result;
    }
}
