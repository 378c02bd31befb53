// Stand-in for the Xamarin.Android runtime's peer activation. It creates no managed object: it
// records which managed type each Java peer was activated as.
package mono.android;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class TypeManager {
    /** The managed type that each activated peer was activated as. */
    public static final Map<Object, String> activated = Collections.synchronizedMap(new WeakHashMap<>());

    public static void Activate(String typeName, String signature, Object instance, Object[] parameterList) {
        activated.put(instance, typeName);
    }
}
