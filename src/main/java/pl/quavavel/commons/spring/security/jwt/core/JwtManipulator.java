/*
 * Shared helper deriving an HMAC-SHA512 signing key from the secret's bytes in the platform
 * default charset.
 */
package pl.quavavel.commons.spring.security.jwt.core;

import io.jsonwebtoken.SignatureAlgorithm;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

public interface JwtManipulator {

	default Key key(String secret) {
		return new SecretKeySpec(secret.getBytes(), SignatureAlgorithm.HS512.getJcaName());
	}

}
