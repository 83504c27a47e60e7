/*
 * Prefixes role names that lack ROLE_, so ADMIN becomes ROLE_ADMIN while ROLE_USER stays
 * unchanged.
 */
package pl.quavavel.commons.spring.security;

import org.springframework.security.core.GrantedAuthority;

public class IncomingGrantedAuthorityConverter extends GrantedAuthorityConverter {

	@Override
	public GrantedAuthority convert(String role) {
		return convert(role, e -> {
			if (!e.startsWith("ROLE_")) {
				e = "ROLE_" + role;
			}
			return e;
		});
	}

}
