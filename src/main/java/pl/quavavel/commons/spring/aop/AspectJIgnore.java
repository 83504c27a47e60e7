/*
 * Runtime-visible marker annotation with no members, readable through reflection.
 */
package pl.quavavel.commons.spring.aop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AspectJIgnore {

}
