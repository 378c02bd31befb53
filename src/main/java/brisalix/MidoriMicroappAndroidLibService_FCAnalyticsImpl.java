/*
 * Java-side peer that implements an analytics wrapper interface and the Mono GC peer interface by
 * forwarding each interface call to a native method bound to managed code. The static initializer
 * registers the class and its method table with the Mono runtime before any instance exists, and
 * the constructor then activates the matching managed object. Each public method passes its
 * arguments unchanged to its native counterpart, so the Java side does no checking of its own.
 */
package brisalix;

public class MidoriMicroappAndroidLibService_FCAnalyticsImpl
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		eu.galbevel.microappwrapperlibrary.FCAnalyticsWrapper
{
	/**
	 * One newline-terminated entry per native method, giving its name, JNI signature, handler
	 * lookup name and the managed invoker type with its assembly.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_logAppOpen:()V:GetLogAppOpenHandler:EU.Midori.Microappwrapperlibrary.IFCAnalyticsWrapperInvoker, MidoriMicroappAndroidLibraryBinding\n" +
			"n_logCurrentScreen:(Ljava/lang/String;)V:GetLogCurrentScreen_Ljava_lang_String_Handler:EU.Midori.Microappwrapperlibrary.IFCAnalyticsWrapperInvoker, MidoriMicroappAndroidLibraryBinding\n" +
			"n_logEvent:(Ljava/lang/String;Ljava/util/Map;)V:GetLogEvent_Ljava_lang_String_Ljava_util_Map_Handler:EU.Midori.Microappwrapperlibrary.IFCAnalyticsWrapperInvoker, MidoriMicroappAndroidLibraryBinding\n" +
			"n_registerToTopic:(Ljava/lang/String;)V:GetRegisterToTopic_Ljava_lang_String_Handler:EU.Midori.Microappwrapperlibrary.IFCAnalyticsWrapperInvoker, MidoriMicroappAndroidLibraryBinding\n" +
			"n_setUserProperty:(Ljava/lang/String;Ljava/lang/String;)V:GetSetUserProperty_Ljava_lang_String_Ljava_lang_String_Handler:EU.Midori.Microappwrapperlibrary.IFCAnalyticsWrapperInvoker, MidoriMicroappAndroidLibraryBinding\n" +
			"n_unregisterFromTopic:(Ljava/lang/String;)V:GetUnregisterFromTopic_Ljava_lang_String_Handler:EU.Midori.Microappwrapperlibrary.IFCAnalyticsWrapperInvoker, MidoriMicroappAndroidLibraryBinding\n" +
			"";
		// This must run before any native method is called, because registration is what binds the
		// n_ methods listed above to their managed handlers.
		mono.android.Runtime.register ("MidoriMicroappAndroidLibrary.MidoriMicroappAndroidLibService+FCAnalyticsImpl, MidoriMicroappAndroidLibrary", MidoriMicroappAndroidLibService_FCAnalyticsImpl.class, __md_methods);
	}


	public MidoriMicroappAndroidLibService_FCAnalyticsImpl ()
	{
		super ();
		// Activation happens only for this exact class, so a subclass instance skips it here.
		if (getClass () == MidoriMicroappAndroidLibService_FCAnalyticsImpl.class)
			mono.android.TypeManager.Activate ("MidoriMicroappAndroidLibrary.MidoriMicroappAndroidLibService+FCAnalyticsImpl, MidoriMicroappAndroidLibrary", "", this, new java.lang.Object[] {  });
	}


	public void logAppOpen ()
	{
		n_logAppOpen ();
	}

	private native void n_logAppOpen ();


	public void logCurrentScreen (java.lang.String p0)
	{
		n_logCurrentScreen (p0);
	}

	private native void n_logCurrentScreen (java.lang.String p0);


	public void logEvent (java.lang.String p0, java.util.Map p1)
	{
		n_logEvent (p0, p1);
	}

	private native void n_logEvent (java.lang.String p0, java.util.Map p1);


	public void registerToTopic (java.lang.String p0)
	{
		n_registerToTopic (p0);
	}

	private native void n_registerToTopic (java.lang.String p0);


	public void setUserProperty (java.lang.String p0, java.lang.String p1)
	{
		n_setUserProperty (p0, p1);
	}

	private native void n_setUserProperty (java.lang.String p0, java.lang.String p1);


	public void unregisterFromTopic (java.lang.String p0)
	{
		n_unregisterFromTopic (p0);
	}

	private native void n_unregisterFromTopic (java.lang.String p0);

	/**
	 * Objects added by the runtime stay strongly reachable from this object until cleared; the
	 * list is created lazily on the first add.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
