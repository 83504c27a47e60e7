/*
 * Integration tests for GenericSpecifications, JpaFilterImpl and HibernateInitializer against an
 * in-memory H2 database that Hibernate builds from the two nested entities. persistRows runs once
 * and stores one category and three items, and every test reads those same rows. find opens its
 * own EntityManager, uses a Specification as the where clause and returns the matching item names
 * sorted, so each assertion compares sorted name lists. The JpaFilter overload wraps a filter as a
 * Specification.
 */
package pl.quavavel.commons.jpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static pl.quavavel.commons.jpa.GenericSpecifications.*;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.hibernate.Hibernate;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.data.jpa.domain.Specification;

class JpaTest {

	@Entity(name = "Category")
	public static class Category {
		@Id
		@GeneratedValue
		Long id;
		String name;

		public String getName() {
			return name;
		}
	}

	@Entity(name = "Item")
	public static class Item {
		@Id
		@GeneratedValue
		Long id;
		String name;
		/**
		 * price is a boxed Double while weight is a primitive double, so filters are checked on
		 * both kinds of attribute.
		 */
		Double price;
		Boolean active;
		double weight;
		/**
		 * Lazy fetching makes em.find return Apple with an uninitialized category proxy, which the
		 * initializer test depends on.
		 */
		@ManyToOne(fetch = FetchType.LAZY)
		Category category;

		public Category getCategory() {
			return category;
		}
	}

	private static EntityManagerFactory factory;
	private static Long appleId;

	@BeforeAll
	static void persistRows() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after each connection closes, so
		// the rows outlive the EntityManager that stored them; "create" builds the schema from the
		// annotated classes.
		factory = new Configuration().addAnnotatedClass(Category.class).addAnnotatedClass(Item.class)
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:commons;DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.hbm2ddl.auto", "create")
				.buildSessionFactory();
		EntityManager em = factory.createEntityManager();
		em.getTransaction().begin();
		Category fruit = new Category();
		fruit.name = "fruit";
		em.persist(fruit);
		// Rows: Apple 1.5, active, fruit, 0.2; Banana 3.0, inactive, fruit, 0.1; cherry 5.0,
		// active, no category, 0.01. Only Apple's id is kept, for the lazy-loading test.
		appleId = persist(em, "Apple", 1.5, true, fruit, 0.2);
		persist(em, "Banana", 3.0, false, fruit, 0.1);
		persist(em, "cherry", 5.0, true, null, 0.01);
		em.getTransaction().commit();
		em.close();
	}

	private static Long persist(EntityManager em, String name, Double price, Boolean active, Category category, double weight) {
		Item item = new Item();
		item.name = name;
		item.price = price;
		item.active = active;
		item.category = category;
		item.weight = weight;
		em.persist(item);
		// Relies on persist having assigned the generated id before the transaction commits.
		return item.id;
	}

	@AfterAll
	static void close() {
		factory.close();
	}

	private static List<String> find(Specification<Item> specification) {
		EntityManager em = factory.createEntityManager();
		try {
			CriteriaBuilder builder = em.getCriteriaBuilder();
			CriteriaQuery<Item> query = builder.createQuery(Item.class);
			Root<Item> root = query.from(Item.class);
			query.select(root).where(specification.toPredicate(root, query, builder));
			// Sorting removes any dependence on database row order; the sort is case-sensitive, so
			// lowercase "cherry" comes after "Apple" and "Banana".
			return em.createQuery(query).getResultList().stream().map(item -> item.name).sorted().collect(Collectors.toList());
		} finally {
			em.close();
		}
	}

	private static List<String> find(JpaFilter filter) {
		// JpaFilter builds its predicate from the root and builder only, so the query argument is
		// dropped.
		return find((root, query, builder) -> filter.toPredicate(root, builder));
	}

	/**
	 * The expected result whenever a criterion imposes no restriction.
	 */
	private static final List<String> ALL = List.of("Apple", "Banana", "cherry");

	@Test
	void composesCriteria() {
		// cheap matches Apple and Banana (price up to and including 3.0); active matches Apple and
		// cherry.
		Specification<Item> cheap = lessEquals("price", 3.0);
		Specification<Item> active = equal("active", true);
		assertEquals(ALL, find(dummy()));
		assertEquals(List.of("Apple"), find(and(cheap, active)));
		assertEquals(List.of("Apple"), find(and(List.of(cheap, active, like("name", "p")))));
		// The union of cheap and active covers all three rows.
		assertEquals(ALL, find(or(cheap, active)));
		assertEquals(List.of("Banana", "cherry"), find(or(List.of(equal("name", "Banana"), equal("name", "cherry")))));
		// An empty list, a null list and an empty varargs call all leave the query unrestricted,
		// for or as well as and, so or of nothing matches every row rather than none.
		assertEquals(ALL, find(and(List.of())));
		assertEquals(ALL, find(or((List<Specification<Item>>) null)));
		assertEquals(ALL, find(GenericSpecifications.<Item>and()));
		assertEquals(ALL, find(GenericSpecifications.<Item>or()));
	}

	@Test
	void filtersByAttribute() {
		assertEquals(List.of("Apple", "cherry"), find(in("name", "Apple", "cherry")));
		assertEquals(List.of("Banana"), find(notIn("name", "Apple", "cherry")));
		// between includes both bounds, keeping 1.5 and 3.0; betweenSharp excludes them, so
		// between 1.5 and 5.0 only Banana remains.
		assertEquals(List.of("Apple", "Banana"), find(between("price", 1.5, 3.0)));
		assertEquals(List.of("Banana"), find(betweenSharp("price", 1.5, 5.0)));
		// A null bound leaves that side open: price below 3.0 gives Apple; price from 3.0 up gives
		// Banana and cherry.
		assertEquals(List.of("Apple"), find(betweenSharp("price", null, 3.0)));
		assertEquals(List.of("Banana", "cherry"), find(between("price", 3.0, null)));
		assertEquals(List.of("Banana", "cherry"), find(greaterEquals("price", 3.0)));
		assertEquals(List.of("Banana"), find(equal("name", "Banana")));
		// like matches anywhere in the value: "nan" lies inside "Banana".
		assertEquals(List.of("Banana"), find(like("name", "nan")));
	}

	@Test
	void dropsCriterionWithoutValue() {
		// Each builder that gets no value or a null value drops its criterion, so every row
		// matches instead of none.
		assertEquals(ALL, find(in("name")));
		assertEquals(ALL, find(notIn("name", (Object[]) null)));
		assertEquals(ALL, find(between("price", null, null)));
		assertEquals(ALL, find(lessEquals("price", null)));
		assertEquals(ALL, find(greaterEquals("price", null)));
		assertEquals(ALL, find(equal("name", null)));
		assertEquals(ALL, find(like("name", null)));
	}

	@Test
	void filtersByEveryOperator() {
		// EQUAL on text ignores case: "apple" matches "Apple".
		assertEquals(List.of("Apple"), find(new JpaFilterImpl("name", "apple", JpaFilterOperator.EQUAL)));
		// The string value is converted to the attribute's type: "3" matches the Double 3.0, "0.1"
		// the primitive weight and "true" the Boolean.
		assertEquals(List.of("Banana"), find(new JpaFilterImpl("price", "3", JpaFilterOperator.EQUAL)));
		assertEquals(List.of("Banana"), find(new JpaFilterImpl("weight", "0.1", JpaFilterOperator.EQUAL)));
		assertEquals(List.of("Apple", "cherry"), find(new JpaFilterImpl("active", "true", JpaFilterOperator.EQUAL)));
		// LT and GT are strict, LTE and GTE inclusive: at 3 they give Apple, Apple and Banana,
		// cherry, and Banana and cherry.
		assertEquals(List.of("Apple"), find(new JpaFilterImpl("price", "3", JpaFilterOperator.LT)));
		assertEquals(List.of("Apple", "Banana"), find(new JpaFilterImpl("price", "3", JpaFilterOperator.LTE)));
		assertEquals(List.of("cherry"), find(new JpaFilterImpl("price", "3", JpaFilterOperator.GT)));
		assertEquals(List.of("Banana", "cherry"), find(new JpaFilterImpl("price", "3.0", JpaFilterOperator.GTE)));
		// The prefix, suffix and LIKE matches ignore case: "Ch" matches "cherry" and "NA" matches
		// "Banana".
		assertEquals(List.of("cherry"), find(new JpaFilterImpl("name", "Ch", JpaFilterOperator.STARTS_WITH)));
		assertEquals(List.of("Banana"), find(new JpaFilterImpl("name", "NA", JpaFilterOperator.ENDS_WITH)));
		assertEquals(List.of("Apple"), find(new JpaFilterImpl("name", "pl", JpaFilterOperator.LIKE)));
	}

	@Test
	void refusesNonNumericComparisonValue() {
		// Comparison operators parse the value as a number, so non-numeric text throws
		// NumberFormatException and a null value throws NullPointerException rather than dropping
		// the criterion.
		assertThrows(NumberFormatException.class, () -> find(new JpaFilterImpl("price", "cheap", JpaFilterOperator.LT)));
		assertThrows(NullPointerException.class, () -> find(new JpaFilterImpl("price", null, JpaFilterOperator.GTE)));
	}

	@Test
	void initializesLazyProxyBeforeSessionCloses() {
		EntityManager em = factory.createEntityManager();
		Item apple = em.find(Item.class, appleId);
		// The category is still an uninitialized proxy right after em.find.
		assertFalse(Hibernate.isInitialized(apple.getCategory()));
		// Initializing while the EntityManager is open lets getName work after close; without it
		// Hibernate would throw a LazyInitializationException there.
		new HibernateInitializer().initialize(apple.getCategory());
		em.close();
		assertEquals("fruit", apple.getCategory().getName());
	}
}
