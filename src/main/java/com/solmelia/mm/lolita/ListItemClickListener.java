/*
 * Opens the tapped recommendation: the RecommendItem at the clicked position in
 * RecommendActivity's adapter supplies a URL, and an ACTION_VIEW intent lets the system choose an
 * app that handles it.
 */
package com.solmelia.mm.lolita;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.solmelia.mm.lolita.model.RecommendItem;

/** 点击推荐列表中的游戏, 打开它的地址. */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	private final RecommendActivity activity;

	ListItemClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RecommendItem item = (RecommendItem) activity.adapter.getItem(position);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
	}
}
