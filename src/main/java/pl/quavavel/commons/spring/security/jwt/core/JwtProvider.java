package pl.quavavel.commons.spring.security.jwt.core;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Collection;
import java.util.Date;

import pl.quavavel.commons.spring.security.jwt.model.JwtClaims;

public class JwtProvider implements JwtManipulator {

	// String prefix (e.g. Bearer, Basic etc.)
	protected String type;
	// Secret used for JWT creation
	protected String secret;
	// Expiration time (within millis, relative to System.currentTimeMillis())
	protected Long expirationTime;

	// Collection of enhancers used for claim amendment
	protected Collection<JwtEnhancer> enhancers;

	public JwtProvider(String type, String secret, Long expirationTime, Collection<JwtEnhancer> enhancers) {
		this.type = type;
		this.secret = secret;
		this.expirationTime = expirationTime;

		this.enhancers = enhancers;
	}

	public JwtProvider(String type, String secret, Long expirationTime) {
		this(type, secret, expirationTime, null);
	}

	/**
	 * Creates JWT based on provided {@code username}.
	 * 
	 * @param username
	 *            Username
	 * @return JWT
	 */
	public String create(String username) {
		// Uses the enhancers given at construction. Null means none run.
		return create(username, enhancers);
	}

	/**
	 * Creates JWT based on provided {@code username}. If {@code enhancers}
	 * parameter is provided, created {@code Claims} is enhanced.
	 * 
	 * @param username
	 *            Username
	 * @param enhancers
	 *            Collection of enhancers
	 * @return JWT
	 */
	public String create(String username, Collection<JwtEnhancer> enhancers) {

		// create basic JWT claims
		Claims claims = createClaims(username);

		// enhance claims (if set)
		if (enhancers != null && enhancers.size() > 0) {
			// Enhancers run in collection order, and later ones see the changes made by earlier
			// ones.
			for (JwtEnhancer e : enhancers) {
				e.enhance(claims);
			}
		}

		// The output is the type, a space and the token, e.g. "Bearer <jwt>". JwtClaimsResolver
		// strips the type before parsing.
		return type + " " + Jwts.builder() //
				.setClaims(claims) //
				.signWith(SignatureAlgorithm.HS512, key(secret)) //
				.compact();
	}

	/**
	 * Expiration is the current time plus expirationTime millis, e.g. 3600000 gives one hour. A
	 * null expirationTime throws on unboxing.
	 */
	protected Claims createClaims(String username) {
		// create basic JWT claims, with token expiration time
		Claims claims = new JwtClaims() //
				.setSubject(username) //
				.setIssuedAt(new Date()) //
				.setExpiration(new Date(System.currentTimeMillis() + expirationTime));

		return claims;
	}

}
