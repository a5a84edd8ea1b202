/*
 * Picks a public constructor whose parameter count and types accept the arguments, boxing
 * primitive types for the check, and invokes it. `getConstructors` returns constructors in no set
 * order, so when two fit, either may be used.
 */
package com.ralvomex.xlibs.core;

import java.lang.reflect.Constructor;

/**
 * Makes an object of a class through its public constructor that takes the given arguments.
 */
public class JavaReflect {

    public static <T> T getObject(Class<T> cls, Object... args) throws Exception {
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < types.length && fits; i++) {
                // A null fits any reference parameter but no primitive one. An Integer 5 fits an
                // int parameter, since int wraps to Integer.
                fits = args[i] == null ? !types[i].isPrimitive() : wrap(types[i]).isInstance(args[i]);
            }
            if (fits) {
                return cls.cast(c.newInstance(args));
            }
        }
        // Reached only when no constructor fits. An exception thrown inside a fitting constructor
        // comes out of `newInstance` wrapped instead.
        throw new NoSuchMethodException(cls.getName() + " has no constructor for these arguments");
    }

    private static Class<?> wrap(Class<?> t) {
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == char.class) return Character.class;
        if (t == byte.class) return Byte.class;
        if (t == short.class) return Short.class;
        return t;
    }
}
