/*
 * Stand-in (not part of the application): writes and reads the rows of the other sites in the
 * shared database, through the application's own persistence unit.
 */
package standin;

import org.elteren.service.accessor.db.AbstractAccessor;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.User;

final class Rows extends AbstractAccessor<Object> {

	Rows() {
		super(Object.class);
	}

	<T> T save(T entity) {
		return write(em -> em.merge(entity));
	}

	/**
	 * The tag of the city, created when there is none.
	 */
	Tag findCityTag(long cityId) {
		return read(em -> em.createQuery("select t from Tag t where t.cityId = ?1", Tag.class).setParameter(1, cityId)
				.getResultList().stream().findFirst().orElseGet(() -> {
					Tag tag = new Tag();
					tag.setName("city" + cityId);
					tag.setCityId(cityId);
					return save(tag);
				}));
	}

	User findUserByUuid(String uuid) {
		return read(em -> em.createQuery("select u from User u where u.uuid = ?1", User.class).setParameter(1, uuid)
				.getResultList().stream().findFirst().orElse(null));
	}
}
