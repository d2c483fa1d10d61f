/*
 * Stand-in (not part of the application): reads the application's own settings files, so the
 * stand-in sites use the same HTTP credentials as the application.
 */
package standin;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

final class SystemSettings {

	private final PropertiesConfiguration config;

	private final PropertiesConfiguration common;

	SystemSettings() {
		try {
			config = new PropertiesConfiguration("src/main/webapp/WEB-INF/config/properties/system.properties");
			common = new PropertiesConfiguration("src/main/webapp/WEB-INF/config/properties/system.common.properties");
		} catch (ConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	String get(String key) {
		return config.getString(key);
	}

	String getCommon(String key) {
		return common.getString(key);
	}
}
