/*
 * Java-side callback peer for a micro-app result interface that forwards success and error
 * callbacks to native methods bound to managed code. Registration in the static initializer comes
 * before construction, and the constructor activates the managed peer only for this exact class.
 */
package brisalix;

public class MidoriMicroappAndroidLibService_MicroAppResultImpl
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		eu.galbevel.microappwrapperlibrary.MicroAppResult
{
	public static final String __md_methods;
	static {
		// Two entries, one per callback, in the same layout of name, signature, handler and
		// invoker.
		__md_methods = 
			"n_onError:(Leu/galbevel/microappwrapperlibrary/MicroAppException;)V:GetOnError_Leu_galbevel_microappwrapperlibrary_MicroAppException_Handler:EU.Midori.Microappwrapperlibrary.IMicroAppResultInvoker, MidoriMicroappAndroidLibraryBinding\n" +
			"n_onSuccess:(Ljava/lang/Object;)V:GetOnSuccess_Ljava_lang_Object_Handler:EU.Midori.Microappwrapperlibrary.IMicroAppResultInvoker, MidoriMicroappAndroidLibraryBinding\n" +
			"";
		mono.android.Runtime.register ("MidoriMicroappAndroidLibrary.MidoriMicroappAndroidLibService+MicroAppResultImpl, MidoriMicroappAndroidLibrary", MidoriMicroappAndroidLibService_MicroAppResultImpl.class, __md_methods);
	}


	public MidoriMicroappAndroidLibService_MicroAppResultImpl ()
	{
		super ();
		// Subclass instances skip activation here.
		if (getClass () == MidoriMicroappAndroidLibService_MicroAppResultImpl.class)
			mono.android.TypeManager.Activate ("MidoriMicroappAndroidLibrary.MidoriMicroappAndroidLibService+MicroAppResultImpl, MidoriMicroappAndroidLibrary", "", this, new java.lang.Object[] {  });
	}


	public void onError (eu.galbevel.microappwrapperlibrary.MicroAppException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (eu.galbevel.microappwrapperlibrary.MicroAppException p0);


	/**
	 * Any object, null included, is handed to the native method unchanged.
	 */
	public void onSuccess (java.lang.Object p0)
	{
		n_onSuccess (p0);
	}

	private native void n_onSuccess (java.lang.Object p0);

	/**
	 * Holds references added by the runtime until monodroidClearReferences empties the list; the
	 * list is allocated on the first add.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
