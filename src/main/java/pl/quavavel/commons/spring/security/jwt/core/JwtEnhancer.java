/*
 * Callback that amends JWT claims in place before they are signed.
 */
package pl.quavavel.commons.spring.security.jwt.core;

import io.jsonwebtoken.Claims;

public interface JwtEnhancer {

	void enhance(Claims target);
	
}
