package com.bravinix.rupeeeconomy.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Beware! This is a weak implementation. It will only prevent the proxy from implementing and allowing
 * interacting with annotated methods. You're still able to use these methods using reflection if you're
 * able to retrieve the method handle.
 * <p>
 * Useful for classes that are based on the singleton design pattern,
 * allowing these classes to use their static methods through inheritance.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Final {
}
