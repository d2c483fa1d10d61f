package org.elteren.app.entity.param;

import java.text.ParseException;

import org.elteren.app.exception.LinkRuntimeException;
import org.elteren.service.util.Utils;

/**
 * <pre>
 * 
 * IdeaId is a general identifier for idea.
 * 
 * 
 * </pre>
 * 
 */
public class IdeaId {

	private String id;

	/**
	 * constructor - set id is equivalent to argument
	 * 
	 * @param ideaId
	 *            - id of idea
	 */
	public IdeaId(final long ideaId) {
		id = Utils.getIdeaId(ideaId);
	}

	/**
	 * constructor
	 * 
	 * @param ideaId
	 *            - formal ideaId
	 */
	private IdeaId(final String ideaId) {
		id = ideaId;
	}

	/**
	 * create IdeaId instance based on ideaId
	 * 
	 * @param ideaId
	 *            - idea id in formal string value
	 * @return - null if invalid string value for id was found
	 */
	public static IdeaId create(final String ideaId) {

		final IdeaId result = new IdeaId(ideaId);
		if (!result.isInvalid()) {
			return result;
		}
		return null;
	}

	/**
	 * 
	 * get id
	 * 
	 * @return id in long value
	 */
	public long getId() {
		return getLongId();
	}

	/**
	 * get formal id
	 * 
	 * @return id in formal string value
	 */
	public String getFormalId() {
		return id;
	}

	/**
	 * whether id is invalid
	 * 
	 * @return id is invalid
	 */
	private boolean isInvalid() {
		try {
			Utils.getIdeaId(id);
			return false;
		} catch (ParseException e) {
			return true;
		}
	}

	/**
	 * get long value of id
	 * 
	 * internal use
	 * 
	 * @return id in long value
	 */
	private long getLongId() {
		try {
			return Utils.getIdeaId(id);
		} catch (ParseException e) {
			throw new LinkRuntimeException("Invalid Id : " + id);
		}
	}

}
