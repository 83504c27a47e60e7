/*
 * Returns the target behind a Spring AOP proxy, or the object itself when it is not an Advised
 * proxy or the target lookup throws.
 */
package pl.quavavel.commons.spring.aop;

import org.springframework.aop.framework.Advised;
import org.springframework.aop.support.AopUtils;

public interface ProxyUnwrapper {

	static <T> T unwrap(T object) {
		if (!AopUtils.isAopProxy(object) && !AopUtils.isCglibProxy(object)) {
			return object;
		} else {
			if (!(object instanceof Advised)) {
				return object;
			}
			try {
				return (T) ((Advised) object).getTargetSource().getTarget();
			} catch (Exception e) {
				return object;
			}
		}
	}
	
}
