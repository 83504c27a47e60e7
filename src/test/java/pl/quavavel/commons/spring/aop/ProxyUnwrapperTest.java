/*
 * Checks that ProxyUnwrapper.unwrap returns the object behind a Spring AOP proxy and returns a
 * plain object unchanged.
 */
package pl.quavavel.commons.spring.aop;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.ProxyFactory;

class ProxyUnwrapperTest {

	public static class Service {
	}

	@Test
	void reachesTargetBehindProxy() {
		Service target = new Service();
		ProxyFactory factory = new ProxyFactory(target);
		// Service implements no interface, so a class-based proxy is needed for the cast to
		// Service to work.
		factory.setProxyTargetClass(true);
		Service proxy = (Service) factory.getProxy();
		assertNotSame(target, proxy);
		assertSame(target, ProxyUnwrapper.unwrap(proxy));
		assertSame(target, ProxyUnwrapper.unwrap(target));
	}
}
