/*
 * Provides the persistence plumbing that every entity accessor builds on. read opens an
 * EntityManager, runs a function and closes it. write does the same inside a transaction that
 * commits on success and rolls back when the function throws. The query helpers bind params in
 * order to ?1, ?2 and so on, and apply an Index as offset and limit. orderBy builds sort clauses
 * checked against the entity's metamodel. The shared factory is created on first use and seeds
 * reference rows before returning.
 */
package org.elteren.service.accessor.db;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import org.apache.commons.io.IOUtils;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.ServiceProperties;

/**
 * Accessor の共通処理。すべての Accessor が一つの EntityManagerFactory を共有し、呼び出しごとに EntityManager
 * を開いて閉じる。書き込みはそれぞれ一つのトランザクションで行う。
 * <p>
 * JPQL の値は ?1, ?2 ... の位置パラメータで渡す。
 */
public abstract class AbstractAccessor<T> {

	/**
	 * Shared by every subclass. Only the synchronized getFactory assigns it.
	 */
	private static EntityManagerFactory factory;

	private final Class<T> type;

	protected AbstractAccessor(Class<T> type) {
		this.type = type;
	}

	/**
	 * The factory, created on first use. Hibernate creates or updates the schema, then the
	 * reference rows of META-INF/seed.sql (MERGE statements) are written.
	 */
	private static synchronized EntityManagerFactory getFactory() {
		if (factory == null) {
			// The JDBC URL from ServiceProperties overrides the one in the 'linkdata' persistence
			// unit.
			factory = Persistence.createEntityManagerFactory("linkdata",
					Collections.singletonMap("javax.persistence.jdbc.url", ServiceProperties.getJdbcUrl()));
			// Seeding runs while this thread holds the lock. write calls back into getFactory,
			// which re-enters the lock and finds factory already assigned, so assigning before
			// seeding keeps a second factory from being created.
			write(em -> {
				// Statements are split at a semicolon followed by optional whitespace and a
				// newline, so a semicolon inside a line stays in its statement. Blank pieces are
				// skipped.
				for (String statement : seed().split(";\\s*\\n")) {
					if (!statement.trim().isEmpty()) {
						em.createNativeQuery(statement).executeUpdate();
					}
				}
				return null;
			});
		}
		return factory;
	}

	private static String seed() {
		try (InputStream in = AbstractAccessor.class.getResourceAsStream("/META-INF/seed.sql")) {
			return IOUtils.toString(in, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static <R> R read(Function<EntityManager, R> work) {
		EntityManager em = getFactory().createEntityManager();
		try {
			return work.apply(em);
		} finally {
			em.close();
		}
	}

	protected static <R> R write(Function<EntityManager, R> work) {
		EntityManager em = getFactory().createEntityManager();
		EntityTransaction tx = em.getTransaction();
		try {
			tx.begin();
			R result = work.apply(em);
			tx.commit();
			return result;
		} finally {
			// After a successful commit the transaction is inactive, so rollback runs only when
			// work or commit threw. The exception still propagates after the rollback.
			if (tx.isActive()) {
				tx.rollback();
			}
			em.close();
		}
	}

	/**
	 * 挿入または更新する
	 * 
	 * @return 保存したエンティティ (新規ならIDが付く)
	 */
	public T merge(T entity) {
		// Returns the managed copy from merge, not the argument. A new entity has its generated id
		// only in the returned object.
		return write(em -> em.merge(entity));
	}

	/**
	 * @return 削除した場合はtrue、保存されていなかった場合はfalse
	 */
	public boolean delete(T entity) {
		// The id is read from the entity itself. The row is then loaded and removed in one
		// transaction, so an entity detached from its EntityManager can still be deleted.
		Object id = getFactory().getPersistenceUnitUtil().getIdentifier(entity);
		return deleteEntity(id);
	}

	protected boolean deleteEntity(Object id) {
		return write(em -> {
			// A row that no longer exists gives false instead of an exception.
			T stored = em.find(type, id);
			if (stored == null) {
				return false;
			}
			em.remove(stored);
			return true;
		});
	}

	/**
	 * 更新・削除の JPQL を実行する
	 * 
	 * @return 変更した行数
	 */
	protected int execute(String jpql, Object... params) {
		return write(em -> {
			Query query = em.createQuery(jpql);
			for (int i = 0; i < params.length; i++) {
				// Parameters are positional from 1, so params[0] binds ?1.
				query.setParameter(i + 1, params[i]);
			}
			return query.executeUpdate();
		});
	}

	protected T find(Object id) {
		return read(em -> em.find(type, id));
	}

	protected List<T> list(String jpql, Index index, Object... params) {
		return read(em -> query(em, type, jpql, index, params).getResultList());
	}

	protected <R> List<R> listOf(Class<R> resultType, String jpql, Index index, Object... params) {
		return read(em -> query(em, resultType, jpql, index, params).getResultList());
	}

	/**
	 * @return 最初の一件。なければnull
	 */
	protected T first(String jpql, Object... params) {
		List<T> result = list(jpql, new Index(1), params);
		// Returns null rather than throwing when nothing matches.
		return result.isEmpty() ? null : result.get(0);
	}

	protected int count(String jpql, Object... params) {
		// The JPQL must be a count query. JPA returns the count as Long, and it is narrowed to int
		// here.
		return read(em -> query(em, Long.class, jpql, null, params).getSingleResult()).intValue();
	}

	private static <R> TypedQuery<R> query(EntityManager em, Class<R> resultType, String jpql, Index index,
			Object... params) {
		TypedQuery<R> query = em.createQuery(jpql, resultType);
		for (int i = 0; i < params.length; i++) {
			query.setParameter(i + 1, params[i]);
		}
		// A null Index, as count passes, leaves the query unpaged.
		if (index != null) {
			query.setFirstResult(index.getStartIndex());
			// The limit is end minus start: start 20 and end 30 skip 20 rows and fetch up to 10.
			query.setMaxResults(index.getEndIndex() - index.getStartIndex());
		}
		return query;
	}

	/**
	 * " order by alias.field asc|desc"。エンティティにない項目は id に置き換える
	 */
	protected String orderBy(String alias, String field, SortOrder order) {
		return " order by " + sortKey(alias, field, order);
	}

	/**
	 * 優先順に並べた複数の項目で並べ替える
	 */
	protected String orderBy(String alias, Map<String, SortOrder> fields) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, SortOrder> entry : fields.entrySet()) {
			// Keys are joined in the map's iteration order, so priority holds only with an ordered
			// map such as LinkedHashMap. An empty map gives an empty string and leaves the query
			// unsorted.
			builder.append(builder.length() == 0 ? " order by " : ", ").append(sortKey(alias, entry.getKey(), entry.getValue()));
		}
		return builder.toString();
	}

	private String sortKey(String alias, String field, SortOrder order) {
		String attribute = "id";
		try {
			if (field != null) {
				// Looking the field up in the metamodel means only real attribute names reach the
				// JPQL. An unknown name throws IllegalArgumentException and falls back to id, and
				// a null field does too.
				attribute = getFactory().getMetamodel().entity(type).getAttribute(field).getName();
			}
		} catch (IllegalArgumentException e) {
			// an unknown field: sorted by id
		}
		// Any order other than DESCENDING, null included, sorts ascending: ('a', 'name', null)
		// gives 'a.name asc'.
		return alias + "." + attribute + (SortOrder.DESCENDING == order ? " desc" : " asc");
	}
}
