package com.bravinix.rupeeeconomy.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * If a proxy class is static, it cannot be instantiated and it cannot implement any instance methods
 * because there's no instance of this. Static inner classes may not be statically convertible to proxies.
 * <p>
 * If there's a method/field annotated in a static proxy that isn't declared as static, the implementation will throw a {@link NullPointerException}
 * when retrieving the handle.
 * <p>
 * Related: {@link Final}
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Static {
}
