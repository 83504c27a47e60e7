/*
 * Reads and replaces the Authentication in the SecurityContextHolder's current context, which by
 * default is held per thread. applyAuthentication installs a username token, clearAuthentication
 * removes it, and hasAnyRole checks the current authorities with ROLE_ prefixes stripped.
 */
package pl.quavavel.commons.spring.security;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public final class SecurityUtils {

	public static void applyAuthentication(String username) {
		applyAuthentication(username, null);
	}

	/**
	 * Null roles give an empty authority list; names go through the converter's apply, so they are
	 * stored without adding ROLE_. The token has no credentials and, being built with authorities,
	 * counts as authenticated.
	 */
	public static void applyAuthentication(String username, Collection<String> roles) {
		SecurityContext ctx = SecurityContextHolder.getContext();

		GrantedAuthorityConverter converter = new GrantedAuthorityConverter();
		List<GrantedAuthority> authorities = Optional.ofNullable(roles).stream() //
				.flatMap(Collection::stream) //
				.map(converter) //
				.collect(Collectors.toList());

		// create authentication object
		ctx.setAuthentication(new UsernamePasswordAuthenticationToken(username, null, authorities));
	}

	public static void clearAuthentication() {
		SecurityContext ctx = SecurityContextHolder.getContext();
		ctx.setAuthentication(null);
	}

	public static Authentication getAuthentication() {
		SecurityContext ctx = SecurityContextHolder.getContext();
		return ctx.getAuthentication();
	}

	/**
	 * Returns UNKNOWN rather than null when no authentication is set.
	 */
	public static String getAuthenticatedUser() {
		Authentication auth = getAuthentication();
		if (auth == null) {
			return "UNKNOWN";
		}
		return auth.getName();
	}

	/**
	 * No roles requested means true. Every ROLE_ occurrence is removed from the user's authorities
	 * before comparing, so ROLE_ADMIN matches hasAnyRole(ADMIN) but not hasAnyRole(ROLE_ADMIN);
	 * null entries never match.
	 */
	public static boolean hasAnyRole(String... roles) {
		if (roles == null || roles.length == 0) {
			return true;
		}

		Authentication auth = getAuthentication();
		if (auth == null) {
			return false;
		}

		List<String> userRoles = auth.getAuthorities().stream() //
				.map(e -> e.getAuthority().replaceAll("ROLE_", "")) //
				.collect(Collectors.toList());

		return userRoles.stream() //
				.anyMatch(e -> Arrays.stream(roles) //
						.anyMatch(f -> f != null && f.equals(e))) ;
	}

}
