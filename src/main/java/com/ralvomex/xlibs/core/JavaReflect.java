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
                fits = args[i] == null ? !types[i].isPrimitive() : types[i].isInstance(args[i]);
            }
            if (fits) {
                return cls.cast(c.newInstance(args));
            }
        }
        throw new NoSuchMethodException(cls.getName() + " has no constructor for these arguments");
    }
}
