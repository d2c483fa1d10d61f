/*
 * An unchecked exception built from either a cause or a message, each passed to RuntimeException.
 */
package org.elteren.app.exception;

public class LinkRuntimeException extends RuntimeException {
	
	private static final long serialVersionUID = -2531304178809452564L;

	public LinkRuntimeException(Throwable t) {
		super(t);
	}
	public LinkRuntimeException(String message) {
		super(message);
	}
}
