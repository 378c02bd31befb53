// Stand-in for the Xamarin.Android runtime's peer interface: the Java side of a managed object.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
