/*
 * A checked exception built from a cause, a message, or both, each passed straight to Exception's
 * matching constructor.
 */
package org.elteren.app.exception;

public class AppLinkException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppLinkException(Throwable t) {
		super(t);
	}
	public AppLinkException(String s) {
		super(s);
	}
	public AppLinkException(String message, Throwable cause) {
		super(message, cause);
	}
}
