/*
 * Declares a single setter, setProxy, that accepts any object.
 */
package pl.quavavel.commons;

public interface SelfReferencingBean {
	void setProxy(Object any);
}
