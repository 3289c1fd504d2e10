/*
 * Looks up a platform class by name at run time and keeps its public methods in a name-keyed
 * table, so callers can test for them and call them without a compile-time dependency. Lookup and
 * call failures are swallowed rather than thrown, and getMode and getOption call through the two
 * methods registered by the constructor.
 */
package com.raldavia.state;

import android.util.Pair;

import java.lang.reflect.Method;
import java.util.HashMap;

public class WindowPolicyReflector {
    /**
     * Maps a method name to a Pair of receiver and Method; keys are names only, so registering an
     * overload under the same name replaces the earlier one.
     */
    private HashMap methods = new HashMap();

    public WindowPolicyReflector() {
        Class windowModeHelperClass = findClass("android.view.WindowManagerPolicy$WindowModeHelper");

        if (windowModeHelperClass != null) {
            registerMethod(windowModeHelperClass, null, "mode", new Class[]{Integer.TYPE});
            registerMethod(windowModeHelperClass, null, "option", new Class[]{Integer.TYPE});
        }
    }

    public Class findClass(String className) {
        Class classType = null;
        try {
            classType = Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        return classType;
    }

    public void registerMethod(Class claz, Object who, String name, Class[] parameterTypes) {
        try {
            Method method = claz.getMethod(name, parameterTypes);
            this.methods.put(name, new Pair(who, method));
        } catch (NoSuchMethodException e) {
        }
    }

    public boolean hasMethod(String name) {
        return ((Pair) this.methods.get(name)) != null;
    }

    public Object invoke(String name, Object... params) {
        Object result = null;
        try {
            Pair methodPair = (Pair) this.methods.get(name);
            if (methodPair != null) {
                // A null receiver is used for static methods; any failure prints its stack trace
                // and yields null, as does an unregistered name.
                result = ((Method) methodPair.second).invoke(methodPair.first, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getMode(int flag) {
        return ((Integer) invoke("mode", Integer.valueOf(flag))).intValue();
    }

    public int getOption(int flag) {
        return ((Integer) invoke("option", Integer.valueOf(flag))).intValue();
    }
}
