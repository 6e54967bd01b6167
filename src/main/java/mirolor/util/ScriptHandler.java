/*
 * Holds one Lua interpreter with the standard libraries opened, loaded from scripts/<name>.lua
 * through loadScript. call runs a named global function with Java arguments, and destroy closes
 * the interpreter, after which no further calls should be made.
 */
package mirolor.util;

import mirolor.core.Logger;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

public final class ScriptHandler {

    private final LuaState lua;

    private ScriptHandler(String file) {
        this.lua = LuaStateFactory.newLuaState();
        lua.openLibs();
        // A nonzero status means the script failed to load; it is logged, and the handler is still
        // returned.
        if (lua.LdoFile(file) != 0) {
            Logger.getInstance().error("ScriptHandler", "Error loading script " + file + "!", null);
        }
    }

    public void destroy() {
        lua.close();
    }

    public void call(String func, Object ... args) {
        try {
            lua.getGlobal(func);
            for(Object arg : args) {
                lua.pushObjectValue(arg);
            }
            // Passes the argument count and asks for zero results, so any values the Lua function
            // returns are discarded.
            lua.call(args.length, 0);
        } catch(Exception ex) {
            Logger.getInstance().error("ScriptHandler", "Error calling function!", ex);
        }
    }

    public static ScriptHandler loadScript(String script) {
        return new ScriptHandler(new StringBuilder("scripts/").append(script).append(".lua").toString());
    }
}
