/*
 * Turns role names into SimpleGrantedAuthority objects, singly or as collections, optionally
 * rewriting each name first through a caller-supplied function. Every path ends in
 * createAuthority, which subclasses can override to build a different authority type.
 */
package pl.quavavel.commons.spring.security;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.Function;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public class GrantedAuthorityConverter implements Function<String, GrantedAuthority> {

	public GrantedAuthority convert(String role) {
		return convert(role, s -> s);
	}
	
	public GrantedAuthority convert(String role, Function<String, String> converter) {
		role = converter.apply(role);
		return createAuthority(role);
	}
	
	/**
	 * Null or empty input gives an immutable empty list; otherwise a HashSet drops duplicates, so
	 * roles [A, A, B] yield two authorities. Each role goes through convert(String), so a subclass
	 * override applies here.
	 */
	public Collection<GrantedAuthority> convert(Collection<String> roles) {
		if (roles == null || roles.isEmpty()) {
			return Collections.emptyList();
		}
		HashSet<GrantedAuthority> authorities = new HashSet<>();
		for (String role : roles) {
			authorities.add(convert(role));
		}
		return authorities;
	}

	public Collection<GrantedAuthority> convert(Collection<String> roles, Function<String, String> converter) {
		if (roles == null || roles.isEmpty()) {
			return Collections.emptyList();
		}
		HashSet<GrantedAuthority> authorities = new HashSet<GrantedAuthority>();
		for (String role : roles) {
			authorities.add(convert(role, converter));
		}
		return authorities;
	}
	
	protected GrantedAuthority createAuthority(String name) {
		return new SimpleGrantedAuthority(name);
	}

	/**
	 * Skips convert(String), so a subclass override of it, such as a role prefix, does not apply
	 * when this class is used as a Function.
	 */
	@Override
	public GrantedAuthority apply(String in) {
		return createAuthority(in);
	}

}
