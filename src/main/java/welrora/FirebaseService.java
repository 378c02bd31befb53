/*
 * Routes Firebase Cloud Messaging callbacks into a Mono runtime. The static block registers the
 * two overridden methods with their native handlers, and each override hands its argument to a
 * native method implemented on the managed side.
 */
package welrora;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseService
	extends FirebaseMessagingService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMessageReceived:(Lcom/google/firebase/messaging/RemoteMessage;)V:GetOnMessageReceived_Lcom_google_firebase_messaging_RemoteMessage_Handler\n" +
			"n_onNewToken:(Ljava/lang/String;)V:GetOnNewToken_Ljava_lang_String_Handler\n" +
			"";
		mono.android.Runtime.register ("PulseeApp.Droid.Services.FirebaseService, PulseeApp.Android", FirebaseService.class, __md_methods);
	}


	public FirebaseService ()
	{
		super ();
		// Activation runs only for this exact class, so subclasses activate their own managed
		// type.
		if (getClass () == FirebaseService.class)
			mono.android.TypeManager.Activate ("PulseeApp.Droid.Services.FirebaseService, PulseeApp.Android", "", this, new java.lang.Object[] {  });
	}


	public void onMessageReceived (com.google.firebase.messaging.RemoteMessage p0)
	{
		n_onMessageReceived (p0);
	}

	private native void n_onMessageReceived (com.google.firebase.messaging.RemoteMessage p0);


	public void onNewToken (java.lang.String p0)
	{
		n_onNewToken (p0);
	}

	private native void n_onNewToken (java.lang.String p0);

	private java.util.ArrayList refList;
	/**
	 * Keeps the added objects reachable from Java until monodroidClearReferences empties the list.
	 */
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
