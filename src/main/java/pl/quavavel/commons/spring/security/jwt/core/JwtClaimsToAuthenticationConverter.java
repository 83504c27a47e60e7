/*
 * Builds an authenticated username token from JWT claims, using the subject as principal and the
 * claims' user roles as authorities; null claims give null.
 */
package pl.quavavel.commons.spring.security.jwt.core;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

import pl.quavavel.commons.spring.security.IncomingGrantedAuthorityConverter;
import pl.quavavel.commons.spring.security.jwt.model.JwtClaims;

public class JwtClaimsToAuthenticationConverter {

	public Authentication convert(JwtClaims claims) {
		if (claims == null) {
			return null;
		}
		
        // The incoming converter adds ROLE_ to roles lacking it, so a claim role USER becomes
        // authority ROLE_USER; null or empty roles give no authorities.
        IncomingGrantedAuthorityConverter gac = new IncomingGrantedAuthorityConverter();
        Collection<GrantedAuthority> authorities = gac.convert(claims.getUserRoles());
        return new UsernamePasswordAuthenticationToken(claims.getSubject(), null, authorities);
	}
	
}
