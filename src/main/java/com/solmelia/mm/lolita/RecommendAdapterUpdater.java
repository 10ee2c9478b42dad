/*
 * Runnable that installs a new RecommendAdapter, built from the loader's fetched items and the
 * activity's screen width, into the recommend list view.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.adapter.RecommendAdapter;

final class RecommendAdapterUpdater implements Runnable {
		private final RecommendListLoader loader;

	RecommendAdapterUpdater(final RecommendListLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		// 如果在正常的加载过程中完成了加载,那么这个条件语句不会执行
		if (loader.maps == null || loader.maps.isEmpty() || loader.activity.listView == null) {
			// Null or empty data, or a missing list view, leaves the current adapter unchanged.
			return;
		}
		loader.activity.adapter = new RecommendAdapter(loader.activity,loader.activity.screenWidth,
				loader.maps);
		loader.activity.listView.setAdapter(loader.activity.adapter);
	}
	}
