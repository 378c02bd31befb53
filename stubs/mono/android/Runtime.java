// Stand-in for the Xamarin.Android runtime's type registration. It binds no managed code: it checks
// each method table entry against the class's natives, as binding would, and records the managed
// type of each class it registers.
package mono.android;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Runtime {
    /** The managed type registered for each Java peer class. */
    public static final Map<Class<?>, String> registered = new ConcurrentHashMap<>();

    /** Each line of methods is name:signature:handler[:invoker]; an empty line ends the table. */
    public static void register(String managedType, Class<?> type, String methods) {
        for (String entry : methods.split("\n")) {
            if (entry.isEmpty()) {
                continue;
            }
            String[] parts = entry.split(":");
            if (!hasNative(type, parts[0], parts[1])) {
                throw new NoSuchMethodError(type.getName() + "." + parts[0] + parts[1]);
            }
        }
        registered.put(type, managedType);
    }

    private static boolean hasNative(Class<?> type, String name, String signature) {
        for (Method method : type.getDeclaredMethods()) {
            if (Modifier.isNative(method.getModifiers()) && method.getName().equals(name)
                    && signature.equals(signatureOf(method))) {
                return true;
            }
        }
        return false;
    }

    private static String signatureOf(Method method) {
        StringBuilder signature = new StringBuilder("(");
        for (Class<?> parameter : method.getParameterTypes()) {
            signature.append(parameter.descriptorString());
        }
        return signature.append(')').append(method.getReturnType().descriptorString()).toString();
    }
}
