/*
 * Copies the authority names of the current Authentication into the user roles of JwtClaims, so a
 * token built afterwards carries them. A missing context or authentication, or claims of another
 * Claims type, only logs a warning and leaves the claims as they were.
 */
package pl.quavavel.commons.spring.security.jwt.core;

import io.jsonwebtoken.Claims;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

import pl.quavavel.commons.spring.security.jwt.model.JwtClaims;

public class JwtGrantedAuthorityEnhancer implements JwtEnhancer {

	private static final Logger LOGGER = LoggerFactory.getLogger(JwtGrantedAuthorityEnhancer.class);

	@Override
	public void enhance(Claims claims) {
		SecurityContext ctx = SecurityContextHolder.getContext();
		if (ctx == null) {
			LOGGER.warn("Unable to enhance Jwt Claims due to missing SecurityContext");
			return;
		}

		Authentication authentication = ctx.getAuthentication();
		if (authentication == null) {
			LOGGER.warn("Unable to enhance Jwt Claims due to missing Authentication");
			return;
		}

		// Names are copied as stored, prefixes included, so ROLE_ADMIN stays ROLE_ADMIN; when read
		// back, the incoming converter leaves such names unchanged.
		List<String> roles = authentication.getAuthorities().stream() //
				.map(a -> a.getAuthority()) //
				.collect(Collectors.toList());

		if (!(claims instanceof JwtClaims)) {
			LOGGER.warn("Unable to enhance Jwt Claims due to incompatible claims type");
			return;
		}

		JwtClaims jwtClaims = (JwtClaims) claims;
		jwtClaims.setUserRoles(roles);
	}

}
