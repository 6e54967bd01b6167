/*
 * Stand-in for LuaJava's org.keplerproject.luajava.LuaState, which no registry serves.
 * Only the members mirolor calls; the Lua work is handed on to LuaJ. Java objects are pushed as
 * userdata, so a script can call their methods.
 */
package org.keplerproject.luajava;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

public final class LuaState {

	private Globals globals = new Globals();
	private final List<LuaValue> stack = new ArrayList<LuaValue>();

	LuaState() {
	}

	public void openLibs() {
		globals = JsePlatform.standardGlobals();
	}

	/**
	 * Loads and runs a file; 0 on success, 1 on error.
	 */
	public int LdoFile(String fileName) {
		try {
			globals.loadfile(fileName).call();
			return 0;
		} catch (RuntimeException ex) {
			return 1;
		}
	}

	public void getGlobal(String name) {
		stack.add(globals.get(name));
	}

	public void pushObjectValue(Object obj) {
		stack.add(obj instanceof LuaValue ? (LuaValue) obj : CoerceJavaToLua.coerce(obj));
	}

	/**
	 * Calls the function below the top nArgs values with those values, and leaves nResults
	 * results on the stack.
	 */
	public void call(int nArgs, int nResults) {
		int base = stack.size() - nArgs - 1;
		LuaValue function = stack.get(base);
		LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[nArgs]);
		stack.subList(base, stack.size()).clear();
		Varargs results = function.invoke(args);
		for (int i = 1; i <= nResults; i++) {
			stack.add(results.arg(i));
		}
	}

	public void close() {
		stack.clear();
		globals = new Globals();
	}
}
