package com.bravinix.rupeeeconomy.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.ApiStatus;

/**
 * For internal use only. A container for multiple {@link ReflectName} annotations.
 * e.g: {@code @ReflectNames({ @ReflectName(...), @ReflectName(...) })}
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@ApiStatus.Internal
public @interface ReflectNames {
	// Holds several ReflectName entries on one type or method; kept at runtime so reflection can
	// read them.
	ReflectName[] value();
}
