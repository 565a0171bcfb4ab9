package com.bravinix.rupeeeconomy.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A container for {@link MappedMinecraftName}.
 * An optimal implementation of this annotation would follow this syntax:
 * <pre><code>
 * &#064;MappedMinecraftNames({
 *  &#064;MappedMinecraftName(since = ..., until = ..., value = ...),
 *  &#064;MappedMinecraftName(since = ..., until = ..., value = ...),
 *  ...
 * })
 * </code></pre>
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MappedMinecraftNames {
	// Groups several MappedMinecraftName entries so one type or method can carry names for
	// different version ranges.
	MappedMinecraftName[] value();
}
