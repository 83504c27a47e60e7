/*
 * Tests copying of user details, role-to-authority conversion and SecurityUtils' handling of the
 * current security context. clear runs after each test, so an authentication set in one test
 * cannot leak into the next.
 */
package pl.quavavel.commons.spring.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;

class SecurityTest {

	@AfterEach
	void clear() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void clonesUserWithEmailAndDisplayName() {
		DefaultUserDetails user = new DefaultUserDetails("alice", "secret", "alice@example.com", "Alice",
				AuthorityUtils.createAuthorityList("ROLE_USER"));
		// The clone must be a separate object carrying every field, including email, display name
		// and authorities.
		DefaultUserDetails copy = user.clone();
		assertNotSame(user, copy);
		assertEquals("alice", copy.getUsername());
		assertEquals("secret", copy.getPassword());
		assertEquals("alice@example.com", copy.getEmail());
		assertEquals("Alice", copy.getDisplayName());
		assertEquals(Set.of("ROLE_USER"), AuthorityUtils.authorityListToSet(copy.getAuthorities()));
	}

	@Test
	void convertsRoleNamesToAuthorities() {
		GrantedAuthorityConverter converter = new GrantedAuthorityConverter();
		assertEquals("ADMIN", converter.convert("ADMIN").getAuthority());
		assertEquals("ADMIN", converter.apply("ADMIN").getAuthority());
		// The mapping function runs before the authority is built: "admin" becomes "ADMIN".
		assertEquals("ADMIN", converter.convert("admin", String::toUpperCase).getAuthority());
		assertEquals(Set.of("A", "B"), AuthorityUtils.authorityListToSet(converter.convert(List.of("A", "B", "A"))));
		// The mapping is applied to each role in the collection.
		assertEquals(Set.of("X_A"), AuthorityUtils.authorityListToSet(converter.convert(List.of("A"), role -> "X_" + role)));
		// A null or empty collection gives an empty result, not null.
		assertTrue(converter.convert((Collection<String>) null).isEmpty());
		assertTrue(converter.convert(List.of(), role -> role).isEmpty());

		IncomingGrantedAuthorityConverter incoming = new IncomingGrantedAuthorityConverter();
		// The incoming converter adds "ROLE_" only when it is missing, so "ROLE_USER" is not
		// prefixed twice.
		assertEquals("ROLE_ADMIN", incoming.convert("ADMIN").getAuthority());
		assertEquals("ROLE_USER", incoming.convert("ROLE_USER").getAuthority());
		assertEquals(Set.of("ROLE_ADMIN", "ROLE_USER"), AuthorityUtils.authorityListToSet(incoming.convert(List.of("ADMIN", "ROLE_USER"))));
	}

	@Test
	void setsReadsAndClearsSignedInUser() {
		// With no authentication the user reads as "UNKNOWN"; asking for no roles gives true,
		// asking for a named role gives false.
		assertEquals("UNKNOWN", SecurityUtils.getAuthenticatedUser());
		assertFalse(SecurityUtils.hasAnyRole("ADMIN"));
		assertTrue(SecurityUtils.hasAnyRole());

		SecurityUtils.applyAuthentication("alice", List.of("ROLE_ADMIN", "USER"));
		assertEquals("alice", SecurityUtils.getAuthenticatedUser());
		// Roles are stored as given, so "USER" gets no prefix.
		assertEquals(Set.of("ROLE_ADMIN", "USER"), AuthorityUtils.authorityListToSet(SecurityUtils.getAuthentication().getAuthorities()));
		// "ADMIN" matches the stored "ROLE_ADMIN", so the prefix is added when checking; a null
		// role is tolerated and simply does not match.
		assertTrue(SecurityUtils.hasAnyRole("GUEST", "ADMIN"));
		assertFalse(SecurityUtils.hasAnyRole("GUEST", null));

		// The one-argument call replaces the earlier authentication with one that has no
		// authorities.
		SecurityUtils.applyAuthentication("bob");
		assertEquals("bob", SecurityUtils.getAuthenticatedUser());
		assertTrue(SecurityUtils.getAuthentication().getAuthorities().isEmpty());

		SecurityUtils.clearAuthentication();
		assertNull(SecurityUtils.getAuthentication());
	}
}
