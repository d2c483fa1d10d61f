/*
 * Loads service.properties once, when the class is first used, and serves four string settings
 * through static getters that all go through get.
 */
package org.elteren.service.util;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * データ層の設定 (service.properties)。同じ名前のJVMシステムプロパティがあればそちらを使う
 */
public final class ServiceProperties {

	private static final PropertiesConfiguration CONFIG;

	static {
		try {
			CONFIG = new PropertiesConfiguration("service.properties");
		} catch (ConfigurationException e) {
			// A missing or unreadable file fails class initialisation, and after that every later
			// use of the class throws NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	private ServiceProperties() {
	}

	private static String get(String key) {
		// The file value is looked up first but used only as the fallback, so a -Djdbc.url=...
		// setting wins. A key absent from both sources gives null.
		return System.getProperty(key, CONFIG.getString(key));
	}

	public static String getJdbcUrl() {
		return get("jdbc.url");
	}

	public static String getDataRoot() {
		return get("data.root");
	}

	public static String getMailSmtpHost() {
		return get("mail.smtp.host");
	}

	public static String getMailSmtpPort() {
		return get("mail.smtp.port");
	}
}
