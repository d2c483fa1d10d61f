/*
 * Looks up and edits localized texts in resource bundles named after a class, with a shared
 * "global" bundle as fallback. A class name becomes a bundle path by turning dots into slashes,
 * e.g. "a.b.C" gives "a/b/C". Each bundle is built once per path and kept in a static map.
 */
package org.elteren.app.util;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.support.LinkResourceBundle;

public class AppLinkLocalizedTextUtil {

    private static final ConcurrentMap<String, LinkResourceBundle> BUNDLE_MAP = new ConcurrentHashMap<String, LinkResourceBundle>();
    private static final String GLOBAL_FILE = "global";

    /**
     * Search order is the class bundle, then the global bundle, then the key itself, so a text
     * missing from both bundles comes back as its own key.
     */
    public static String findText(String className, String key, Locale locale) {
        final String classPath = getClassPath(className);
        if (StringUtils.isBlank(classPath)) {
            return key;
        }

        LinkResourceBundle rb = getResource(classPath);

        String value = rb.getText(key, locale);

        if (StringUtils.isBlank(value)) {
            rb = getResource(GLOBAL_FILE);
            value = rb.getText(key, locale);
        }

        if (StringUtils.isNotBlank(value)) {
            return value;
        }

        return key;
    }

    /**
     * Only replaces a text that already exists, checking the class bundle first; a key found in
     * neither bundle, or a blank class name, changes nothing.
     */
    public static void editText(String className, String key, String value, Locale locale) {
        final String classPath = getClassPath(className);
        if (StringUtils.isNotBlank(classPath)) {
            LinkResourceBundle rb = getResource(classPath);
            if (rb.hasText(key, locale)) {
                rb.editText(key, value, locale);
            } else {
                rb = getResource(GLOBAL_FILE);
                if (rb.hasText(key, locale)) {
                    rb.editText(key, value, locale);
                }
            }
        }
    }

    private static LinkResourceBundle getResource(String filePath) {
        if (BUNDLE_MAP.containsKey(filePath)) {
            return BUNDLE_MAP.get(filePath);
        }
        LinkResourceBundle rb = new LinkResourceBundle(filePath);
        // If two threads race here, putIfAbsent keeps one bundle, and both callers return that
        // stored one.
        LinkResourceBundle built = BUNDLE_MAP.putIfAbsent(filePath, rb);
        return (built != null) ? built : rb;
    }

    private static String getClassPath(String className) {
        if (StringUtils.isNotBlank(className)) {
            return className.replace(".", "/");
        }
        return null;
    }
}
