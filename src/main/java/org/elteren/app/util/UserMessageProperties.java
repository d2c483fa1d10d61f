/*
 * Singleton that loads user message templates from one properties file and formats them by
 * language, falling back to the default language. It also builds account and work page URLs from
 * the system URL.
 */
package org.elteren.app.util;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.app.annotation.LinkdataIdentical;
import org.elteren.app.entity.type.UserMessageType;
import org.elteren.service.entity.type.Language;

@LinkdataIdentical
public class UserMessageProperties extends AbstractProperties {
    private static final Logger LOGGER = Logger.getLogger(UserMessageProperties.class);

    private static final UserMessageProperties INSTANCE = new UserMessageProperties();

    private UserMessageProperties() {
        try {
            init();
        } catch (ConfigurationException e) {
            // Loading errors are only logged, so the instance exists even when no file was read.
            LOGGER.error(e.getMessage(), e);
        }
    }

    private void init() throws ConfigurationException {
        super.init("/WEB-INF/config/properties/userMessage.properties");
    }

    public static UserMessageProperties getInstance() {
        return INSTANCE;
    }

    public String getUserMessage(UserMessageType type, Language language, Object[] args) {
        // Keys have the form "<language code>.<type key>", e.g. "en" and "welcome" give
        // "en.welcome". A blank text retries with Language.getDefault(); if that is blank too, ""
        // is formatted.
        String message = getProperty(getKey(type, language));

        if (StringUtils.isBlank(message)) {
            message = getProperty(getKey(type, Language.getDefault()));
        }

        return getFormatMessage(message, args);
    }

    public String getUserProfileUrl() {
        // Plain concatenation, so the system URL must end with a slash.
        return SystemProperties.getInstance().getSystemUrl() + "account";
    }

    public String getWorkProfileUrl(String workId) {
        return SystemProperties.getInstance().getSystemUrl() + "work/" + workId;
    }

    private String getKey(UserMessageType type, Language language) {
        if (type == null || language == null) {
            return null;
        }

        return language.getCode() + "." + type.getKey();
    }

}
