/*
 * Stand-in for LuaJava's org.keplerproject.luajava.LuaStateFactory, which no registry serves.
 * Only the members mirolor calls; the Lua work is handed on to LuaJ.
 */
package org.keplerproject.luajava;

public final class LuaStateFactory {

	public static LuaState newLuaState() {
		return new LuaState();
	}
}
