/*
 * Stand-in for JNLua's LuaType (the Lua binding of the Corona host, which can't be had here): the
 * types of the Lua values that LuaJ holds.
 */
package com.naef.jnlua;

import java.util.Locale;

public enum LuaType {
    NIL, BOOLEAN, NUMBER, STRING, TABLE, FUNCTION, USERDATA, THREAD;

    /** The type's name as Lua's type() gives it. */
    public String displayText() {
        return name().toLowerCase(Locale.ROOT);
    }
}
