package androidx.drawerlayout;

/**
 * Attribute IDs; elevation matches the only DrawerLayout styleable entry.
 */
public abstract class R$attr {

	// aapt resource value: 0x7f04015f
	public static final int drawerLayoutStyle = 2130968927;

	// aapt resource value: 0x7f040168
	public static final int elevation = 2130968936;

}
