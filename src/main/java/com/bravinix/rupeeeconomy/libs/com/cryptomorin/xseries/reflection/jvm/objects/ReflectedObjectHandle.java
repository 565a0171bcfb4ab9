package com.bravinix.rupeeeconomy.libs.com.cryptomorin.xseries.reflection.jvm.objects;

import com.bravinix.rupeeeconomy.libs.com.cryptomorin.xseries.reflection.ReflectiveHandle;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link ReflectiveHandle} that cannot be cast but can get an equivalent
 * reflected Java object.
 */
public final class ReflectedObjectHandle implements ReflectiveHandle<ReflectedObject> {
	/**
	 * Supplier invoked on every reflect() call; the result is not cached here.
	 */
	private final ReflectiveOperation jvmGetter;

	public ReflectedObjectHandle(ReflectiveOperation jvmGetter) {this.jvmGetter = jvmGetter;}

	@Override
	public ReflectiveHandle<ReflectedObject> copy() {return new ReflectedObjectHandle(jvmGetter);}

	@Override
	public @NotNull ReflectedObject reflect() throws ReflectiveOperationException {
		return jvmGetter.get();
	}

	@Override
	public @NotNull ReflectiveHandle<ReflectedObject> jvm() {
		return this;
	}

	@FunctionalInterface
	public interface ReflectiveOperation {
		ReflectedObject get() throws ReflectiveOperationException;
	}
}
