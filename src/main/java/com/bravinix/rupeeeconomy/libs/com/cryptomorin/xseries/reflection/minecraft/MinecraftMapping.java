package com.bravinix.rupeeeconomy.libs.com.cryptomorin.xseries.reflection.minecraft;

/**
 * The software that the reflected Minecraft server has been patched with.
 * {@link #MOJANG} and {@link #SPIGOT} are patched by human-readable class names and should be preferred.
 *
 * @see #OBFUSCATED
 */
public enum MinecraftMapping {
	/**
	 * A reflection built around this type of mapping should reflect real
	 * minecraft internal classes.
	 */
	MOJANG,

	/**
	 * A mapping used to complicate reflections by obfuscating the internal Minecraft names.
	 *
	 * @see #MOJANG
	 */
	OBFUSCATED,

	/**
	 * The only server patch that also patched CraftBukkit, so it's the
	 * only alternative Minecraft server to efficiently support alternative CraftBukkit reflection.
	 */
	SPIGOT
}
