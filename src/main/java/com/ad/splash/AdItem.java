/*
 * One splash icon entry with an icon, a link and a type. The key constructor reads
 * AdConfig.iconIndex, so that index has to be loaded first.
 */
package com.ad.splash;

public class AdItem {
	private String icon;
	private String link;
	/**
	 * Defaults to "" so an entry with fewer than three parts still has a non-null type.
	 */
	private String type = "";

	public AdItem() {
	}

	// reads the splash index entry "icon;link;type" for the key
	public AdItem(String key) {
		// The -1 limit keeps trailing empty parts. "a.png;com.x;" gives icon a.png, link com.x and
		// type "". An absent key gives icon "" and a null link.
		String[] parts = AdConfig.iconIndex.getProperty(key, "").split(";", -1);
		icon = parts[0];
		if (parts.length > 1)
			link = parts[1];
		if (parts.length > 2)
			type = parts[2];
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
