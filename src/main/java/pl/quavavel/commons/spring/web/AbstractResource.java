/*
 * Base for web resources that lets subclasses adjust request data binding, receiving the resource
 * itself with any proxy unwrapped.
 */
package pl.quavavel.commons.spring.web;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

import pl.quavavel.commons.spring.aop.ProxyUnwrapper;

public class AbstractResource<T> {

    @InitBinder
    private void initBinder(WebDataBinder binder) {
        // Binders with no target object are skipped, so onBind is not called for them.
        if (binder.getTarget() == null) {
            return;
        }
        // hand the unproxied resource instance to subclasses
        onBind(binder, (T) ProxyUnwrapper.unwrap(this));
    }

    protected void onBind(WebDataBinder binder, T delegate) {
    }
}
