/*
 * Checks that each Java peer class is tied to its managed type in two ways. Loading the class must
 * enter its managed type name in Runtime.registered, keyed by the class. Constructing an instance
 * of that exact class must enter the name in TypeManager.activated, keyed by the instance. An
 * anonymous subclass of a peer must not be activated. Both maps are static, so entries from other
 * tests stay in them.
 */
package brisalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import eu.galbevel.microappwrapperlibrary.MicroappNativeAndroidLib;

import java.util.Map;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welrora.FirebaseService;

@RunWith(RobolectricTestRunner.class)
public class XamarinPeersTest {
    /**
     * Each constant is a managed type name written as "Type, Assembly", and each is compared
     * verbatim against the maps.
     */
    static final String ANALYTICS = "MidoriMicroappAndroidLibrary.MidoriMicroappAndroidLibService+FCAnalyticsImpl, MidoriMicroappAndroidLibrary";
    static final String RESULT = "MidoriMicroappAndroidLibrary.MidoriMicroappAndroidLibService+MicroAppResultImpl, MidoriMicroappAndroidLibrary";
    static final String PUSH = "PulseeApp.Droid.Services.FirebaseService, PulseeApp.Android";

    @Test
    public void eachPeerRegistersItsMethodTableUnderItsManagedTypeWhenItLoads() throws Exception {
        Map<String, String> managedTypes = Map.of(
                "brisalix.MidoriMicroappAndroidLibService_FCAnalyticsImpl", ANALYTICS,
                "brisalix.MidoriMicroappAndroidLibService_MicroAppResultImpl", RESULT,
                "welrora.FirebaseService", PUSH);
        for (Map.Entry<String, String> peer : managedTypes.entrySet()) {
            // Passing true to forName runs the class's static initializer, which is when
            // registration is expected to happen; a plain class literal would not initialize the
            // class.
            Class<?> type = Class.forName(peer.getKey(), true, getClass().getClassLoader());
            assertEquals(peer.getValue(), Runtime.registered.get(type));
        }
    }

    @Test
    public void exactPeerClassesActivateTheirManagedPeerAndSubclassesDoNot() {
        MidoriMicroappAndroidLibService_FCAnalyticsImpl analytics = new MidoriMicroappAndroidLibService_FCAnalyticsImpl();
        // The instance is handed to initAnalytics before the check, so the test also shows that
        // the library keeps the same object and its activation entry.
        MicroappNativeAndroidLib.getInstance().initAnalytics(analytics);
        assertEquals(ANALYTICS, TypeManager.activated.get(analytics));
        assertEquals(RESULT, TypeManager.activated.get(new MidoriMicroappAndroidLibService_MicroAppResultImpl()));
        assertEquals(PUSH, TypeManager.activated.get(new FirebaseService()));

        // The trailing "{ }" makes an anonymous subclass, whose getClass() differs from the peer
        // class, so no activation entry is expected for it.
        assertFalse(TypeManager.activated.containsKey(new MidoriMicroappAndroidLibService_FCAnalyticsImpl() { }));
        assertFalse(TypeManager.activated.containsKey(new MidoriMicroappAndroidLibService_MicroAppResultImpl() { }));
        assertFalse(TypeManager.activated.containsKey(new FirebaseService() { }));
    }
}
