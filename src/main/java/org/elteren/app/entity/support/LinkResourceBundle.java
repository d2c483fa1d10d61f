/*
 * Manages one group of locale .properties files, named <fileName>_xx.properties, under the
 * configured property directory. The files are loaded into a map keyed by their two-letter
 * language code. A lookup for an unknown locale copies the default-language file into a new locale
 * file and registers it. A key missing from a loaded file is copied in from the default language,
 * or else from the default file under WEB-INF/classes. Writes go straight to disk by switching
 * autosave on around each change, inside a lock on that file's configuration.
 */
package org.elteren.app.entity.support;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.app.util.ServletUtil;
import org.elteren.app.util.SystemProperties;
import org.elteren.service.entity.type.Language;

public final class LinkResourceBundle {

	private static final Logger LOGGER = Logger.getLogger(LinkResourceBundle.class);

	/**
	 * The default locale, property path and source path are fixed when the class loads.
	 */
	private static final Locale DEFAULT_LOCALE = new Locale(Language.getDefault().getCode());
	private static final String PROPERTY_PATH = SystemProperties.getInstance().getFileSystemPropertyPath();
	private static final String SOURCE_PATH = ServletUtil.getRealPath() + "/WEB-INF/classes/";

	/**
	 * Keys come from file names, so each is exactly two lowercase letters. Lookups use
	 * Locale.toString(), so a locale such as en_US never matches a loaded entry.
	 */
	private final ConcurrentMap<String, PropertiesConfiguration> bundleMap = new ConcurrentHashMap<String, PropertiesConfiguration>();

	private String classPath;
	private String fullPath;
	private String fileName;

	/**
	 * For a classPath of "a/b/msg", fullPath is PROPERTY_PATH + "a/b/msg", fileName is "msg", and
	 * createMap loads the matching files in that directory.
	 */
	public LinkResourceBundle(String classPath) {
		this.classPath = classPath;
		this.fullPath = PROPERTY_PATH + classPath;
		this.fileName = getFileName(classPath);
		createMap(fullPath);
	}

	/**
	 * A loaded locale is read directly. Otherwise a new locale file is made from the default file:
	 * the one in the property directory if the default language is loaded, else the one beside the
	 * class path under WEB-INF/classes.
	 */
	public String getText(String key, Locale locale) {
		String langCode = locale.toString();

		if (bundleMap.containsKey(langCode)) {
			PropertiesConfiguration config = bundleMap.get(langCode);
			return getValueByConfig(config, key);
		} else {

			if (bundleMap.containsKey(DEFAULT_LOCALE.toString())) {
				File file = new File(fullPath);
				return getAddedPropertyFileValue(file, file, key, locale);
			} else {
				File file = new File(fullPath);
				File sourceFile = new File(SOURCE_PATH + classPath);
				return getAddedPropertyFileValue(sourceFile, file, key, locale);
			}
		}
	}

	/**
	 * Only an existing, non-blank value that differs is replaced. A missing or blank key is never
	 * added, and an unloaded locale only logs a warning.
	 */
	public void editText(String key, String value, Locale locale) {
		String langCode = locale.toString();

		if (bundleMap.containsKey(langCode)) {
			PropertiesConfiguration config = bundleMap.get(langCode);

			String tmpValue = config.getString(key);
			if (StringUtils.isNotBlank(tmpValue) && !tmpValue.equals(value)) {

				synchronized (config) {
					// With autosave on, setProperty writes the file at once. Turning it off again
					// keeps later in-memory changes from being saved.
					config.setAutoSave(true);
					config.setProperty(key, value);
					config.setAutoSave(false);
				}
			}

		} else {
			LOGGER.warn("No value for key : " + key);
		}
	}

	/**
	 * Only loaded locales are checked, and no fallback or file copy happens. So an unloaded locale
	 * gives false even when the default file has the key.
	 */
	public boolean hasText(String key, Locale locale) {
		String langCode = locale.toString();

		if (bundleMap.containsKey(langCode)) {
			PropertiesConfiguration config = bundleMap.get(langCode);
			return config.containsKey(key);
		}
		return false;
	}

	/**
	 * copyFile overwrites the destination with the full default content. If the locale name is not
	 * two letters, as with "msg_en_US.properties", getLanguageCode gives null and the method
	 * returns null, while the copied file stays on disk.
	 */
	private String getAddedPropertyFileValue(File sourceFile, File destinationFile, String key, Locale locale) {
		String srcFileName = getLocalFileName(DEFAULT_LOCALE);
		String dstFileName = getLocalFileName(locale);

		File srcFile = new File(sourceFile.getParentFile(), srcFileName);

		if (srcFile.exists()) {
			File dstFile = new File(destinationFile.getParentFile(), dstFileName);

			try {
				createNewFile(dstFile);

				FileUtils.copyFile(srcFile, dstFile);

				PropertiesConfiguration config = getConfiguration(dstFile);

				// Null here means the copied file could not be parsed as properties.
				if (config == null)
					return null;

				String propertyKey = getLanguageCode(dstFile.getName());

				if (StringUtils.isNotBlank(propertyKey)) {
					bundleMap.put(propertyKey, config);
					return getValueByConfig(config, key);
				}
			} catch (IOException e) {
				LOGGER.error(e.getMessage(), e);
				return null;
			}
		}

		return null;
	}

	/**
	 * An existing file is left alone, and parent directories are created when absent.
	 */
	private void createNewFile(File file) throws IOException {
		if (!file.exists()) {
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			file.createNewFile();
		}
	}

	private void createMap(String filePath) {
		if (StringUtils.isBlank(filePath))
			return;

		// The prefix match also lets in names such as the base file; the language-code pattern
		// below filters them out.
		List<File> list = getFileList(filePath);

		for (File file : list) {
			PropertiesConfiguration config = getConfiguration(file);
			// only <fileName>_xx.properties files are kept: a base file or one with a country is left out
			String langCode = getLanguageCode(file.getName());

			if (config != null && langCode != null) {
				bundleMap.put(langCode, config);
			}
		}
	}

	/**
	 * A ConfigurationException is logged and turned into null, which every caller checks.
	 */
	private PropertiesConfiguration getConfiguration(File file) {
		try {
			return new PropertiesConfiguration(file);
		} catch (ConfigurationException e) {
			LOGGER.error(e.getMessage(), e);
			return null;
		}
	}

	private String getValueByConfig(PropertiesConfiguration config, String key) {
		// A missing key is looked up in the default language, then in the default file of the class
		// path's directory under WEB-INF/classes. The value found is appended to this locale's file,
		// so later lookups hit it directly.
		synchronized (config) {
			if (config.containsKey(key))
				return config.getString(key);

			PropertiesConfiguration defaultConfig = bundleMap.get(DEFAULT_LOCALE.toString());
			if (defaultConfig != null	&& defaultConfig.containsKey(key)) {
				String value = defaultConfig.getString(key);

				config.setAutoSave(true);
				config.addProperty(key, value);
				config.setAutoSave(false);

				return value;
			} else {
				// This is the default-locale file in the class path's directory under
				// WEB-INF/classes, parsed again on each miss.
				File sourceFile = new File(new File(SOURCE_PATH + classPath).getParentFile(), getLocalFileName(DEFAULT_LOCALE));
				PropertiesConfiguration sourceConfig = getConfiguration(sourceFile);

				if (sourceConfig != null && sourceConfig.containsKey(key)) {
					String value = sourceConfig.getString(key);

					config.setAutoSave(true);
					config.addProperty(key, value);
					config.setAutoSave(false);

					return value;
				}

				return null;
			}
		}

	}

	private List<File> getFileList(String filePath) {
		File file = new File(filePath);
		File parentFile = file.getParentFile();

		List<File> list = new ArrayList<File>();

		// A missing directory gives an empty list, so the map starts empty and every lookup takes
		// the file-copy path.
		if (parentFile.exists()) {
			String fileName = getFileName(filePath);

			File[] files = parentFile.listFiles();

			for (File f : files) {
				if (f.getName().startsWith(fileName)) {
					list.add(f);
				}
			}
		}
		return list;
	}

	private String getFileName(String filePath) {
		if (StringUtils.isBlank(filePath))
			return null;

		File file = new File(filePath);
		return file.getName();
	}

	/**
	 * With fileName "msg" and Locale("ja"), this gives "msg_ja.properties".
	 */
	private String getLocalFileName(Locale locale) {
		return fileName + "_" + locale.toString() + ".properties";
	}

	private String getLanguageCode(String name) {
		// The pattern needs exactly two lowercase letters: "msg_ja.properties" gives "ja", while
		// "msg.properties" and "msg_en_US.properties" give null.
		String exp = "^" + fileName + "_([a-z][a-z])\\.properties$";
		Pattern p = Pattern.compile(exp);
		Matcher m = p.matcher(name);
		if (m.find()) {
			return m.group(1);
		}
		return null;
	}

	public String getPath() {
		return this.classPath;
	}

	public String getFileName() {
		return this.fileName;
	}

	/**
	 * Equality and hashing use only fileName and classPath; the loaded map plays no part.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((fileName == null) ? 0 : fileName.hashCode());
		result = prime * result
				+ ((classPath == null) ? 0 : classPath.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LinkResourceBundle other = (LinkResourceBundle) obj;
		if (fileName == null) {
			if (other.fileName != null)
				return false;
		} else if (!fileName.equals(other.fileName))
			return false;
		if (classPath == null) {
			if (other.classPath != null)
				return false;
		} else if (!classPath.equals(other.classPath))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return this.fileName;
	}

}
