/*
 * Loads a lazy Hibernate proxy or collection inside a transaction and returns the same object.
 */
package pl.quavavel.commons.jpa;

import org.hibernate.Hibernate;
import org.springframework.transaction.annotation.Transactional;

public class HibernateInitializer {

	@Transactional
	public <T> T initialize(T proxy) {
		Hibernate.initialize(proxy);
		return proxy;
	}

}
