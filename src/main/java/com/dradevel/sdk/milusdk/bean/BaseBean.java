/*
 * Gives serializable bean subclasses a reflective toString that prints the runtime class's own
 * declared fields as {name=value,...}, leaving out serialVersionUID.
 */
package com.dradevel.sdk.milusdk.bean;

import java.io.Serializable;
import java.lang.reflect.Field;

public abstract class BaseBean implements Serializable {
    @Override
    public String toString() {
        // getDeclaredFields covers only fields declared on the runtime subclass, static ones
        // included, so inherited fields do not appear in the output.
        Field[] declaredFields = this.getClass().getDeclaredFields();
        StringBuilder builder = new StringBuilder("{");
        for (Field field : declaredFields) {
            try {
                if (!field.getName().equals("serialVersionUID")) {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    builder.append(field.getName())
                            .append("=")
                            .append(value)
                            .append(",");
                    field.setAccessible(false);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Each appended field ends with a comma, so the last comma is the trailing one and is
        // removed; with no fields the result is "{}".
        int index = builder.lastIndexOf(",");
        if (index != -1) {
            builder.deleteCharAt(index);
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * 序列化
     */
    private static final long serialVersionUID = 5511912617499518401L;
}
