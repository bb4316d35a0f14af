package com.dradevel.sdk.milusdk.net;

import java.lang.reflect.ParameterizedType;

/**
 * Creates the presenter named by a screen's generic superclass.
 */
public class TUtil {

    /**
     * Instantiates the i-th type argument of o's generic superclass through its no-arg
     * constructor. Returns null on any failure, e.g. a raw subclass with no type argument.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            // Only the direct superclass is read, so a subclass of a concrete screen has no type
            // argument there and gets null. The presenter needs an accessible no-arg constructor.
            return ((Class<T>) ((ParameterizedType) (o.getClass().getGenericSuperclass()))
                    .getActualTypeArguments()[i]).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
