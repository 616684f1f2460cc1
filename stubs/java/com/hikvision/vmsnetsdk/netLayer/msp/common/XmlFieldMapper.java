// Part of the platform SDK stand-in: copies an answer element's children into an object's fields,
// matching element name to field name without regard to case. Nested elements fill nested
// objects, repeated children fill lists; "1,2,7" fills a List<Integer>.
package com.hikvision.vmsnetsdk.netLayer.msp.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class XmlFieldMapper {

    private XmlFieldMapper() {
    }

    public static void fill(Object target, XmlNode node) {
        if (target == null || node == null) {
            return;
        }
        for (XmlNode child : node.children) {
            Field f = findField(target.getClass(), child.name);
            if (f == null) {
                continue;
            }
            try {
                f.setAccessible(true);
                Object v = convert(f.getType(), f.getGenericType(), child);
                if (v != null || !f.getType().isPrimitive()) {
                    f.set(target, v);
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("field " + child.name + ": " + e.getMessage(), e);
            }
        }
    }

    /** Fills the list with one new item per child element of the node. */
    public static <T> void fillList(List<T> out, Class<T> itemClass, XmlNode listNode) {
        if (out == null || listNode == null) {
            return;
        }
        for (XmlNode item : listNode.children) {
            out.add(itemClass.cast(newItem(itemClass, item)));
        }
    }

    private static Object newItem(Class<?> c, XmlNode item) {
        try {
            java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            Object o = k.newInstance();
            fill(o, item);
            return o;
        } catch (Exception e) {
            throw new IllegalArgumentException("item " + c.getName() + ": " + e.getMessage(), e);
        }
    }

    private static Field findField(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.getName().equalsIgnoreCase(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    private static Object convert(Class<?> type, Type generic, XmlNode n) {
        String t = n.text.trim();
        if (type == String.class) {
            return n.text;
        }
        if (type == int.class || type == Integer.class) {
            return t.length() == 0 ? null : Integer.valueOf(t);
        }
        if (type == long.class || type == Long.class) {
            return t.length() == 0 ? null : Long.valueOf(t);
        }
        if (type == double.class || type == Double.class) {
            return t.length() == 0 ? null : Double.valueOf(t);
        }
        if (type == float.class || type == Float.class) {
            return t.length() == 0 ? null : Float.valueOf(t);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf("true".equalsIgnoreCase(t) || "1".equals(t));
        }
        if (List.class.isAssignableFrom(type)) {
            Class<?> item = String.class;
            if (generic instanceof ParameterizedType) {
                Type a = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (a instanceof Class) {
                    item = (Class<?>) a;
                }
            }
            List<Object> list = new ArrayList<Object>();
            if (item == Integer.class || item == String.class) {
                for (String part : t.split(",")) {
                    if (part.trim().length() > 0) {
                        list.add(item == Integer.class ? (Object) Integer.valueOf(part.trim()) : part.trim());
                    }
                }
            } else {
                for (XmlNode c : n.children) {
                    list.add(newItem(item, c));
                }
            }
            return list;
        }
        return newItem(type, n);
    }
}
