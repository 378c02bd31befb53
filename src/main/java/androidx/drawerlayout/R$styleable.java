package androidx.drawerlayout;

/**
 * DrawerLayout_elevation is an index into DrawerLayout, not an ID.
 */
public abstract class R$styleable {

	// aapt resource value: 0
	public static final int DrawerLayout_elevation = 0;

	// aapt resource value: {2130968936}
	public static final int[] DrawerLayout = new int[]{2130968936};

}
