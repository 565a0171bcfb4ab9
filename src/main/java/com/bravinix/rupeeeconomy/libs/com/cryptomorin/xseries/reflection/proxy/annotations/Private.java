package com.bravinix.rupeeeconomy.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Can be used on methods and fields. The proxy implementation
 * Forces the accessing the methods and fields of this object to
 * ignore Java access checks using {@link java.lang.reflect.AccessibleObject#setAccessible(boolean)}.
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Private {
}
