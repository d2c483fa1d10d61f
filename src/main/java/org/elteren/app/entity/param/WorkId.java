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
 * WorkId is a general identifier for Work. WorkId is immutable.
 * </pre>
 * 
 */
@Immutable
public final class WorkId {

	private static final Logger LOGGER = Logger.getLogger(WorkId.class);

	private final String id;

	/**
	 * constructor - set id is equivalent to argument
	 * 
	 * @param workId
	 *            - id of work
	 */
	public WorkId(final long workId) {
		id = Utils.getWorkId(workId);
	}

	/**
	 * constructor
	 * 
	 * @param workId
	 *            - formal workId
	 */
	private WorkId(final String workId) {
		id = workId;
	}

	/**
	 * create WorkId instance based on workId
	 * 
	 * @param workId
	 *            - work id in formal && long
	 * @return - null if invalid String value for id was found. We support :
	 *         1. long 2. formal string
	 */
	public static WorkId createWorkId(final String workId) {

		final WorkId result = new WorkId(workId);

		if (result.isInvalid()) {
			try {
				Long idValue = Long.parseLong(workId);
				return new WorkId(idValue);
			} catch (NumberFormatException nfe) {
				WorkId.LOGGER.warn(nfe.getMessage(), nfe);
				return null;
			}

		}

		return result;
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
			return Utils.getWorkId(id);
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
			Utils.getWorkId(id);
			return false;
		} catch (ParseException e) {
			return true;
		}
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("WorkId [id=");
		builder.append(id);
		builder.append("]");
		return builder.toString();
	}
}
