/*
 * Command-line demo of the token round trip. It stores the given user and roles as the current
 * authentication, issues a token whose enhancer copies those roles into the claims, then parses
 * and converts it and prints the result.
 */
package pl.quavavel.commons;

import java.util.Arrays;
import java.util.List;

import org.springframework.security.core.Authentication;

import pl.quavavel.commons.spring.security.SecurityUtils;
import pl.quavavel.commons.spring.security.jwt.core.JwtClaimsResolver;
import pl.quavavel.commons.spring.security.jwt.core.JwtClaimsToAuthenticationConverter;
import pl.quavavel.commons.spring.security.jwt.core.JwtEnhancer;
import pl.quavavel.commons.spring.security.jwt.core.JwtGrantedAuthorityEnhancer;
import pl.quavavel.commons.spring.security.jwt.core.JwtProvider;
import pl.quavavel.commons.spring.security.jwt.model.JwtClaims;

/**
 * Signs a user in, issues a token for them, reads it back and turns it into an Authentication.
 */
public class Example {

	private static final String TYPE = "Bearer";
	private static final String SECRET = "example-secret";

	public static void main(String[] args) {
		if (args.length == 0) {
			System.out.println("usage: Example <user> [role...]");
			return;
		}
		// Must run before create, because the authority enhancer reads roles from the current
		// authentication. With one argument, subList(1, 1) is empty, so the user has no roles.
		SecurityUtils.applyAuthentication(args[0], Arrays.asList(args).subList(1, args.length));

		List<JwtEnhancer> enhancers = List.of(new JwtGrantedAuthorityEnhancer());
		String token = new JwtProvider(TYPE, SECRET, 3600000L, enhancers).create(args[0]);
		// TYPE and SECRET must match the provider's, or getJwtClaims returns null, convert returns
		// null and getName below throws a NullPointerException.
		JwtClaims claims = new JwtClaimsResolver("Authorization", TYPE, SECRET).getJwtClaims(token);
		Authentication authentication = new JwtClaimsToAuthenticationConverter().convert(claims);

		System.out.println("token: " + token);
		System.out.println("user: " + authentication.getName());
		System.out.println("authorities: " + authentication.getAuthorities());
	}

}
