/*
 * Parses a signed token string into JwtClaims with an HS512 key derived from the shared secret,
 * returning null for a null, expired or otherwise unparseable token.
 */
package pl.quavavel.commons.spring.security.jwt.core;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jwts;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.quavavel.commons.spring.security.jwt.model.JwtClaims;

public class JwtClaimsResolver implements JwtManipulator {
	
	private static final Logger log = LoggerFactory.getLogger(JwtClaimsResolver.class);

	private String header;
	private String type;
	private String secret;
	
	public JwtClaimsResolver(String header, String type, String secret) {
		this.header = header;
		this.type = type;
		this.secret = secret;
	}
	
    public JwtClaims getJwtClaims(String token) {

        if (token != null) {
            JwtClaims claims;
			// Every occurrence of the type prefix is removed before parsing; expired tokens are
			// logged at info level and all other failures at error level, both yielding null.
			try {
				claims = new JwtClaims(Jwts.parser()
						  .setSigningKey(key(secret))
						  .parseClaimsJws(token.replace(type, ""))
						  .getBody());
			} catch (ExpiredJwtException e) {
				claims = null;
				log.info(e.getMessage());
			} catch (Exception e) {
				log.error(e.getMessage());
				claims = null;
			}
            
            if (claims == null) {
            	return null;
            }

            return claims;
        }
        return null;
    }
	
}
