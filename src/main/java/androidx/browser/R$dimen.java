package androidx.browser;

/**
 * Resource IDs for dimension values, produced by aapt. Each field equals the hex in its comment;
 * for example, 0x7f070053 is 2131165267. The numbers are assigned at build time and can change
 * between builds, so code should read the field rather than copy the literal. Names follow their
 * resource names, so renaming a field without renaming the resource breaks the link.
 */
public abstract class R$dimen {

	// aapt resource value: 0x7f070053
	public static final int browser_actions_context_menu_max_width = 2131165267;

	// aapt resource value: 0x7f070054
	public static final int browser_actions_context_menu_min_padding = 2131165268;

	// aapt resource value: 0x7f070059
	public static final int compat_button_inset_horizontal_material = 2131165273;

	// aapt resource value: 0x7f07005a
	public static final int compat_button_inset_vertical_material = 2131165274;

	// aapt resource value: 0x7f07005b
	public static final int compat_button_padding_horizontal_material = 2131165275;

	// aapt resource value: 0x7f07005c
	public static final int compat_button_padding_vertical_material = 2131165276;

	// aapt resource value: 0x7f07005d
	public static final int compat_control_corner_material = 2131165277;

	// aapt resource value: 0x7f07005e
	public static final int compat_notification_large_icon_max_height = 2131165278;

	// aapt resource value: 0x7f07005f
	public static final int compat_notification_large_icon_max_width = 2131165279;

	// aapt resource value: 0x7f070189
	public static final int notification_action_icon_size = 2131165577;

	// aapt resource value: 0x7f07018a
	public static final int notification_action_text_size = 2131165578;

	// aapt resource value: 0x7f07018b
	public static final int notification_big_circle_margin = 2131165579;

	// aapt resource value: 0x7f07018c
	public static final int notification_content_margin_start = 2131165580;

	// aapt resource value: 0x7f07018d
	public static final int notification_large_icon_height = 2131165581;

	// aapt resource value: 0x7f07018e
	public static final int notification_large_icon_width = 2131165582;

	// aapt resource value: 0x7f07018f
	public static final int notification_main_column_padding_top = 2131165583;

	// aapt resource value: 0x7f070190
	public static final int notification_media_narrow_margin = 2131165584;

	// aapt resource value: 0x7f070191
	public static final int notification_right_icon_size = 2131165585;

	// aapt resource value: 0x7f070192
	public static final int notification_right_side_padding_top = 2131165586;

	// aapt resource value: 0x7f070193
	public static final int notification_small_icon_background_padding = 2131165587;

	// aapt resource value: 0x7f070194
	public static final int notification_small_icon_size_as_large = 2131165588;

	// aapt resource value: 0x7f070195
	public static final int notification_subtext_size = 2131165589;

	// aapt resource value: 0x7f070196
	public static final int notification_top_pad = 2131165590;

	// aapt resource value: 0x7f070197
	public static final int notification_top_pad_large_text = 2131165591;

}
