/*
 * Round-trip tests for JWT handling: JwtProvider builds a token for a subject and runs enhancers
 * that add claims, and JwtClaimsResolver parses it back into JwtClaims using the same type prefix
 * and secret. The authority enhancer reads roles from the current authentication in SecurityUtils,
 * so tests set it before creating tokens and clear removes it after each one.
 * JwtClaimsToAuthenticationConverter closes the loop by turning parsed claims into an
 * Authentication.
 */
package pl.quavavel.commons.spring.security.jwt.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;

import io.jsonwebtoken.impl.DefaultClaims;
import pl.quavavel.commons.spring.security.SecurityUtils;
import pl.quavavel.commons.spring.security.jwt.model.JwtClaims;

class JwtTest {

	private static final String TYPE = "Bearer";
	private static final String SECRET = "test-secret";

	private final JwtClaimsResolver resolver = new JwtClaimsResolver("Authorization", TYPE, SECRET);
	private final JwtEnhancer authorities = new JwtGrantedAuthorityEnhancer();

	@AfterEach
	void clear() {
		SecurityUtils.clearAuthentication();
	}

	@Test
	void issuesTokenWithEnhancedClaims() {
		SecurityUtils.applyAuthentication("alice", List.of("ADMIN", "ROLE_USER"));
		// An enhancer receives the claims being built; this one must cast to JwtClaims to set the
		// site list.
		JwtEnhancer sites = claims -> ((JwtClaims) claims).setAccessibleSites(List.of(7L, 9L));
		String token = new JwtProvider(TYPE, SECRET, 60000L, List.of(authorities, sites)).create("alice");
		// The token text starts with the type and a space, and the resolver accepts that whole
		// string.
		assertTrue(token.startsWith(TYPE + " "));

		JwtClaims claims = resolver.getJwtClaims(token);
		assertEquals("alice", claims.getSubject());
		assertEquals(List.of("ADMIN", "ROLE_USER"), claims.getUserRoles());
		// The numeric type the sites come back as is not fixed, so they are compared through
		// longValue.
		assertEquals(List.of(7L, 9L), claims.getAccessibleSites().stream().map(Number::longValue).collect(Collectors.toList()));
		// With a positive lifetime the expiration falls after the issue time.
		assertTrue(claims.getExpiration().after(claims.getIssuedAt()));
	}

	@Test
	void runsEnhancersGivenToCreateOnly() {
		SecurityUtils.applyAuthentication("alice", List.of("ADMIN"));
		// This constructor has no enhancers, so no roles claim is written; enhancers passed to
		// create apply to that call only.
		JwtProvider provider = new JwtProvider(TYPE, SECRET, 60000L);
		assertNull(resolver.getJwtClaims(provider.create("alice")).getUserRoles());
		assertEquals(List.of("ADMIN"), resolver.getJwtClaims(provider.create("alice", List.of(authorities))).getUserRoles());
	}

	@Test
	void enhancerLeavesRolesUnsetWithoutAuthenticationOrJwtClaims() {
		JwtClaims claims = new JwtClaims();
		// Without an authentication the enhancer leaves roles unset.
		authorities.enhance(claims);
		assertNull(claims.getUserRoles());

		SecurityUtils.applyAuthentication("alice", List.of("ADMIN"));
		DefaultClaims plain = new DefaultClaims();
		// Claims that are not JwtClaims receive nothing, even with an authentication present.
		authorities.enhance(plain);
		assertTrue(plain.isEmpty());
	}

	@Test
	void readsNothingFromExpiredForgedOrMissingToken() {
		// A negative lifetime makes the token already expired, a different secret fails the
		// signature check and a null token has nothing to read; each gives null instead of
		// throwing.
		assertNull(resolver.getJwtClaims(new JwtProvider(TYPE, SECRET, -1000L).create("alice")));
		assertNull(resolver.getJwtClaims(new JwtProvider(TYPE, "other-secret", 60000L).create("alice")));
		assertNull(resolver.getJwtClaims(null));
	}

	@Test
	void convertsClaimsToAuthentication() {
		SecurityUtils.applyAuthentication("alice", List.of("ADMIN", "ROLE_USER"));
		String token = new JwtProvider(TYPE, SECRET, 60000L, List.of(authorities)).create("alice");
		JwtClaimsToAuthenticationConverter converter = new JwtClaimsToAuthenticationConverter();

		Authentication authentication = converter.convert(resolver.getJwtClaims(token));
		assertTrue(authentication.isAuthenticated());
		assertEquals("alice", authentication.getName());
		// The converter adds "ROLE_" where it is missing: "ADMIN" becomes "ROLE_ADMIN", while
		// "ROLE_USER" stays as it is.
		assertEquals(Set.of("ROLE_ADMIN", "ROLE_USER"), AuthorityUtils.authorityListToSet(authentication.getAuthorities()));

		JwtClaims withoutRoles = new JwtClaims();
		withoutRoles.setSubject("bob");
		// Missing roles give empty authorities, and null claims give a null Authentication.
		assertTrue(converter.convert(withoutRoles).getAuthorities().isEmpty());
		assertNull(converter.convert(null));
	}
}
