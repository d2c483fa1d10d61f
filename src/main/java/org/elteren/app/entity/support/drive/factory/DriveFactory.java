/*
 * Contract for getting a LinkDrive either from a one-time authorization code or from a stored
 * refresh token, plus the authorization URL that starts the flow.
 */
package org.elteren.app.entity.support.drive.factory;

import org.elteren.service.entity.drive.common.LinkDrive;
import org.elteren.service.exception.LinkDriveException;

public interface DriveFactory {
	public LinkDrive getDriveByCode(String code) throws LinkDriveException;
	public LinkDrive getDriveByRefreshToken() throws LinkDriveException;
	public String getAuthorizeUrl();
}
