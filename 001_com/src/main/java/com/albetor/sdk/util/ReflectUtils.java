/*
 * Reflection helpers for calling methods and for reading or writing fields by name, including
 * non-public ones through setAccessible. Calls without arguments delegate to
 * NodeInfo.invokeMethod. invokeMethodWithArgs looks the method up through NodeInfo.findMethod and
 * invokes it itself, while findMethod here searches a class and then its superclasses.
 */
package com.albetor.sdk.util;

import com.albetor.sdk.core.NodeInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtils {

    public static Object invokeMethod(Object receiver, String methodName) {
        return NodeInfo.invokeMethod(receiver, methodName, new Class<?>[0],
                new Object[0]);
    }

    private static Object invokeMethodWithTypes(Object receiver,
                                                String methodName, Class<?>[] parameterTypes) {
        return NodeInfo.invokeMethod(receiver, methodName,
                parameterTypes, new Object[0]);
    }

    public static Object invokeMethodWithArgs(Object receiver,
                                              String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method method = NodeInfo.findMethod(receiver.getClass(),
                    methodName, parameterTypes);
            // setAccessible lets private and protected methods run; any failure, including an
            // exception thrown by the invoked method, is rethrown wrapped in a RuntimeException.
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object invokePublicMethod(Object ownerEntity,
                                            String methodName, Object[] args, Class... argClz) throws Exception {
        Class<?> claz = null;
        // A Class argument means the lookup runs on that class itself, so static methods can be
        // called with the Class as receiver; getMethod finds only public methods, inherited ones
        // included.
        if (ownerEntity instanceof Class<?>)
            claz = (Class<?>) ownerEntity;
        else
            claz = ownerEntity.getClass();
        return claz.getMethod(methodName, argClz).invoke(ownerEntity, args);
    }

    public static Method findMethod(Class<?> claz, String methodName,
                                    Class<?>[] parameterTypes) throws Exception {
        Method method = null;
        try {
            // The lookup order is methods declared on this class at any access level, then public
            // ones including inherited, then the superclass chain; a class with no superclass and
            // no match returns null.
            method = claz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException ex) {
            try {
                method = claz.getMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException nsmEx) {
                if (claz.getSuperclass() == null) {
                    return null;
                } else {
                    method = NodeInfo.findMethod(claz.getSuperclass(),
                            methodName, parameterTypes);
                }
            }
        }
        return method;
    }

    public static void setField(Object claz, String fieldName, Object value)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        // getDeclaredField looks only at the runtime class of the object passed as claz, so a
        // field declared in a parent class raises NoSuchFieldException.
        Field field = claz.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(claz, value);
    }

    public static Object getField(Object claz, String fieldName)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field field = claz.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(claz);
    }
}
