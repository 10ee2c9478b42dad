/*
 * Immutable pairing of a resource pack's id with its download URL.
 */
package com.solmelia.mm.lolita.model;

/** 游戏数据列表中的一项: 可下载的资源包. */
public final class GameItem {
	private final int id;
	private final String url;

	public GameItem(int id, String url) {
		this.id = id;
		this.url = url;
	}

	public int getId() {
		return id;
	}

	/** 资源包的下载地址. */
	public String getUrl() {
		return url;
	}
}
