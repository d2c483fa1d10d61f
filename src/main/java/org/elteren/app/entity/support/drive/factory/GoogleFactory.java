/*
 * Builds Google-backed drive and contact objects from OAuth credentials obtained through one
 * GoogleAuthorizer. The client id, client secret and application refresh token are read once from
 * SystemProperties in the constructor. The same callback is passed to every authorizer call, so
 * the authorization URL and the later code exchange use one redirect target. The code path serves
 * a user who has just authorized; the refresh-token path reuses the application's configured
 * token.
 */
package org.elteren.app.entity.support.drive.factory;

import com.google.api.client.auth.oauth2.Credential;

import org.apache.log4j.Logger;
import org.elteren.app.util.SystemProperties;
import org.elteren.service.entity.contact.google.GoogleContact;
import org.elteren.service.entity.drive.common.LinkDrive;
import org.elteren.service.entity.drive.google.GoogleAuthorizer;
import org.elteren.service.entity.drive.google.GoogleDrive;
import org.elteren.service.exception.GoogleException;
import org.elteren.service.exception.LinkDriveException;

public class GoogleFactory implements DriveFactory {
	private static final Logger LOGGER = Logger.getLogger(GoogleFactory.class);
	
	private final String clientId;
    private final String clientSecret;
    private final String callback;
    private final String refreshToken;
    private GoogleAuthorizer authorizer;
    
    public GoogleFactory(String callback) {
    	this.callback=callback;
    	clientId = SystemProperties.getInstance().getGoogleDriveClientId();
    	clientSecret = SystemProperties.getInstance().getGoogleDriveClientSecret();
    	refreshToken = SystemProperties.getInstance().getGoogleDriveAppRefreshToken();
    	authorizer = new GoogleAuthorizer(clientId, clientSecret);
    }
    
	@Override
	public LinkDrive getDriveByCode(String code) throws LinkDriveException{
		Credential credential = authorizer.getCredentialByCode(code, callback);
		// Only logs whether a refresh token came back, never the token value itself.
		LOGGER.info("Google Drive Refresh Token received : "+(credential.getRefreshToken() != null));
		return new GoogleDrive(credential);
	}

	@Override
	public LinkDrive getDriveByRefreshToken() throws LinkDriveException{
		// Uses the refresh token captured at construction, so a later change in SystemProperties
		// is not seen by an existing factory.
		Credential credential = authorizer.getCredentialByRefreshToken(refreshToken, callback);
		return new GoogleDrive(credential);
	}

	@Override
	public String getAuthorizeUrl() {
		return authorizer.getAuthorizeUrl(callback);
	}
	
	/**
	 * Does the same code exchange as getDriveByCode but wraps the credential as a contact, and
	 * declares GoogleException instead of LinkDriveException.
	 */
	public GoogleContact getContactByCode(String code) throws GoogleException{
		Credential credential = authorizer.getCredentialByCode(code, callback);
		return new GoogleContact(credential);
	}
}
