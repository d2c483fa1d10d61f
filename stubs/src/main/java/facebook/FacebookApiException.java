/*
 * Stand-in of the Facebook SDK's error, for FacebookLogic.
 */
package facebook;

public class FacebookApiException extends Exception {

	private static final long serialVersionUID = 3137405315416366431L;

	public FacebookApiException(String message) {
		super(message);
	}
}
