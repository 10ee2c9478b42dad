/*
 * Mutable holder for one recommended game's key, name, image and URL, filled through setters and
 * read through getters.
 */
package com.solmelia.mm.lolita.model;

/** 推荐游戏列表中的一项. */
public final class RecommendItem {
	private String key;
	private String name;
	private String image;
	private String url;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the value stored by setImage.
	 */
	public String getLogoUrl() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
