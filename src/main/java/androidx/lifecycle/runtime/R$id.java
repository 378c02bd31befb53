/*
 * Resource ID constant for the view tree lifecycle owner tag.
 */
package androidx.lifecycle.runtime;

public abstract class R$id {

	// aapt resource value: 2131296786
	public static final int view_tree_lifecycle_owner = 2131296786;

}
