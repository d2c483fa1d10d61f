package org.elteren.app.entity.param;

import java.text.ParseException;

import net.jcip.annotations.Immutable;

import org.apache.log4j.Logger;
import org.elteren.app.exception.LinkRuntimeException;
import org.elteren.service.util.Utils;

/**
 * 
 * 
 * <pre>
 * 
 * AppId is a general identifier for App. AppId is immutable.
 * </pre>
 * 
 */
@Immutable
public final class AppId {

	private static final Logger LOGGER = Logger.getLogger(AppId.class);

	public static final String DEFAULT_APP_ID = "new|000";

	private final String id;

	/**
	 * constructor - set id is equivalent to argument
	 * 
	 * @param appId
	 *            - id of app
	 */
	public AppId(final long appId) {
		id = Utils.getAppId(appId);
	}

	/**
	 * constructor
	 * 
	 * @param appId
	 *            - formal appId
	 */
	private AppId(final String appId) {
		id = appId;
	}

	/**
	 * create AppId instance based on appId
	 * 
	 * @param appId
	 *            - application id in formal && long
	 * @return - null if invalid String value for id was found. We support :
	 *         1. new|000 2. long 3. formal string
	 */
	public static AppId create(final String appId) {

		final AppId result = new AppId(appId);

		if (result.isInvalid()) {
			try {
				Long idValue = Long.parseLong(appId);
				return new AppId(idValue);
			} catch (NumberFormatException nfe) {
				AppId.LOGGER.warn(nfe.getMessage(), nfe);
				return null;
			}

		}

		return result;
	}

	/**
	 * get default app id
	 * 
	 * @return default new app id
	 */
	public static AppId getDefaultId() {
		return AppId.create(DEFAULT_APP_ID);
	}

	/**
	 * whether id is not default
	 * 
	 * @return id is not default
	 */
	public boolean isNotDefault() {
		return !this.isDefault();
	}

	/**
	 * whether id is default
	 * 
	 * @return id is default
	 */
	public boolean isDefault() {
		return id.equals(DEFAULT_APP_ID);
	}

	/**
	 * get formal id
	 * 
	 * @return - id in formal string value
	 */
	public String getFormalId() {
		return id;
	}

	/**
	 * get id
	 * 
	 * @return id in long value
	 */
	public long getId() {
		try {
			if (id.equals(DEFAULT_APP_ID)) {
				// when default new app id. return 0 as app id
				return 0;
			}
			return Utils.getAppId(id);
		} catch (ParseException e) {
			throw new LinkRuntimeException("Invalid Id : " + id);
		}
	}

	/**
	 * whether id is invalid
	 * 
	 * @return id is invalid
	 */
	private boolean isInvalid() {
		try {
			if (this.isNotDefault()) {
				Utils.getAppId(id);
			}
			return false;
		} catch (ParseException e) {
			return true;
		}
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("AppId [id=");
		builder.append(id);
		builder.append("]");
		return builder.toString();
	}
}
