/*
 * Typed access to a JWT claims map: accessible site ids and user role names are stored under fixed
 * claim keys and read back as collections.
 */
package pl.quavavel.commons.spring.security.jwt.model;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.impl.DefaultClaims;

import java.util.Collection;

public class JwtClaims extends DefaultClaims {
    public JwtClaims(Claims copy) {
        super(copy);
    }

    public JwtClaims() {
    }

    public JwtClaims setAccessibleSites(Collection<Long> sites) {
        setValue("accessibleSites", sites);
        return this;
    }

    /**
     * Elements are declared as Number rather than Long, so callers should not assume they read
     * back the Long type the setter stored.
     */
    public Collection<Number> getAccessibleSites() {
        return get("accessibleSites", Collection.class);
    }

    public JwtClaims setUserRoles(Collection<String> roles) {
        setValue("roles", roles);
        return this;
    }

    public Collection<String> getUserRoles() {
        return get("roles", Collection.class);
    }
}
