/*
 * Invokes static methods by reflection, finding a method by its name and by the types of the
 * supplied arguments. TypedArg lets a caller state a parameter type explicitly, for example
 * int.class for a boxed or null value. typesOf reads the declared type for lookup, and unwrapArgs
 * passes the value itself to the invocation. Lookup walks the declared methods from the given
 * class up through its superclasses. Parameter matching treats a wrapper class and its primitive
 * as equal.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 反射的工具类
 */
public class ReflectUtil {

    /**
     * 封装的实体类
     * 一个泛型 表示类型
     * 一个object表示对应的变量
     */
    public static class TypedArg<T> {

        /**
         * This declared type drives method matching and may differ from the runtime class of
         * value, such as a primitive class.
         */
        public Class<? extends T> type;
        public T value;
    }


    /**
     * Maps each wrapper class and each primitive class to the primitive class, so Integer.class
     * and int.class both map to int.class when parametersMatch compares them.
     */
    private static final Map<Class<?>, Class<?>> primitiveTypes = new HashMap<Class<?>, Class<?>>();

    static {
        // 基本类型放进参数
        // 包装 + 普通基本类型
        primitiveTypes.put(Boolean.class, boolean.class);
        primitiveTypes.put(Byte.class, byte.class);
        primitiveTypes.put(Character.class, char.class);
        primitiveTypes.put(Short.class, short.class);
        primitiveTypes.put(Integer.class, int.class);
        primitiveTypes.put(Float.class, float.class);
        primitiveTypes.put(Long.class, long.class);
        primitiveTypes.put(Double.class, double.class);

        primitiveTypes.put(boolean.class, boolean.class);
        primitiveTypes.put(byte.class, byte.class);
        primitiveTypes.put(char.class, char.class);
        primitiveTypes.put(short.class, short.class);
        primitiveTypes.put(int.class, int.class);
        primitiveTypes.put(float.class, float.class);
        primitiveTypes.put(long.class, long.class);
        primitiveTypes.put(double.class, double.class);
    }

    // 拆箱
    private static Object[] unwrapArgs(Object... args) {
        // This stays null for null or empty input, and Method.invoke accepts a null argument array
        // for a method with no parameters.
        Object[] unwrappedArgs = null;
        if (args != null && args.length > 0) {
            unwrappedArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg != null && arg instanceof TypedArg) {
                    TypedArg typedArg = (TypedArg) arg;
                    unwrappedArgs[i] = typedArg.value;
                } else {
                    unwrappedArgs[i] = arg;
                }
            }
        }
        return unwrappedArgs;
    }

    /**
     * 获取对应的方法
     * 可能也有父类  这边这写 拿到顶
     * @param clazz 类
     * @param methodName 方法的名字
     * @param paramTypes 参数的类型
     */
    private static Method getMethod(Class<?> clazz, String methodName, Class... paramTypes) throws  NoSuchMethodException {
        // Only the methods declared on this exact class are searched, whatever their visibility.
        // Inherited methods are reached by recursing into the superclass.
        Method found = findMethod(clazz.getDeclaredMethods(), methodName, paramTypes);
        if (found == null) {

            // Once Object, or a type with no superclass, has no match, the search ends with
            // NoSuchMethodException.
            if(clazz.getSuperclass() == null) {
                throw  new NoSuchMethodException();
            }
            // 若还为空,则向上一层父类寻找
            return getMethod(clazz.getSuperclass(), methodName, paramTypes);
        }
        // Makes private and package-private methods invocable.
        found.setAccessible(true);
        return found;
    }


    /**
     * 在给定的方法中按名字和参数类型查找, 找不到返回null
     */
    private static Method findMethod(Method[] methods, String methodName, Class<?>[] parameterTypes) {
        if (methodName == null) {
            throw new NullPointerException("Method name must not be null.");
        }
        // The first match in getDeclaredMethods order wins. That order is unspecified, so when two
        // overloads both accept the arguments, either one may be chosen.
        for (Method method : methods) {
            // 1. 方法名得一致  2. 方法参数 是对得上得
            if (method.getName().equals(methodName) && parametersMatch(method.getParameterTypes(), parameterTypes)) {
                return method;
            }
        }
        return null;
    }

    public static void invokeStatic(Class<?> clazz, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Types are computed from the raw arguments, so a TypedArg's declared type drives lookup
        // while only its value is passed. The return value is discarded.
        getMethod(clazz, methodName, typesOf(args)).invoke(null, unwrapArgs(args));
    }

    /**
     * Any failure is caught and ignored: an unknown class, no matching method, or an exception
     * thrown by the target.
     */
    public static void invokeStaticByName(String className, String methodName, Object... args) {
        try {
            Class<?> clazz = Class.forName(className);
            invokeStatic(clazz, methodName, args);
        } catch (Exception e) {
        }
    }

    /**
     * 对比 参数个数、参数结构
     */
    private static boolean parametersMatch(Class<?>[] paramList, Class<?>[] argumentTypes) {
        // A null array on either side counts as an empty parameter list.
        if (paramList == null) {
            return argumentTypes == null || argumentTypes.length == 0;
        }
        if (argumentTypes == null) {
            return paramList.length == 0;
        }
        if (paramList.length != argumentTypes.length) {
            return false;
        }
        for (int i = 0; i < paramList.length; i++) {
            // 参数不相等, 且非基础类型
            if (argumentTypes[i] == null ? paramList[i].isPrimitive() : !paramList[i].isAssignableFrom(argumentTypes[i])
                    && !(primitiveTypes.containsKey(paramList[i]) && primitiveTypes.get(paramList[i]).equals(primitiveTypes.get(argumentTypes[i])))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mirrors unwrapArgs: the result is null for empty input, and a plain null argument yields a
     * null type, which parametersMatch accepts for reference parameters.
     */
    private static Class<?>[] typesOf(Object... args) {
        Class[] argTypes = null;
        if (args != null && args.length > 0) {
            argTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg != null && arg instanceof TypedArg) {
                    TypedArg typedArg = (TypedArg) arg;
                    argTypes[i] = typedArg.type;
                } else {
                    argTypes[i] = arg == null ? null : arg.getClass();
                }
            }
        }
        return argTypes;
    }
}
