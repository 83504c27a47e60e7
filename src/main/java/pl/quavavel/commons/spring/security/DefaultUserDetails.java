/*
 * Adds an email and a display name to Spring Security's User, and copies it through clone.
 */
package pl.quavavel.commons.spring.security;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

public class DefaultUserDetails extends User implements Cloneable {

	protected String email;
	protected String displayName;

	public DefaultUserDetails(String username, String password, String email, String displayName, Collection<? extends GrantedAuthority> authorities) {
		super(username, password, authorities);

		this.email = email;
		this.displayName = displayName;
	}

	public String getEmail() {
		return email;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Copies through the constructor rather than Object.clone, so the copy is a new User built
	 * from the same values and its account flags come out true.
	 */
	@Override
	public DefaultUserDetails clone() {
		return new DefaultUserDetails(getUsername(), getPassword(), email, displayName, getAuthorities());
	}
	
}
