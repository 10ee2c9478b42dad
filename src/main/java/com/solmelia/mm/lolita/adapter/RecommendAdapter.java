/*
 * Backs a list of recommended items, each row showing a name and a logo fetched by an ImageLoader
 * that falls back to the launcher icon. items is a raw List whose elements are cast to
 * RecommendItem when read, so it must hold only that type. getItemKey exposes an item's key by
 * position, and getItemId is simply the position.
 */
package com.solmelia.mm.lolita.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelia.mm.lolita.R;
import com.solmelia.mm.lolita.image.ImageLoader;
import com.solmelia.mm.lolita.model.RecommendItem;

import java.util.List;

public final class RecommendAdapter extends BaseAdapter {
	private Context context = null;
	private float imageSize;
	private ImageLoader imageLoader;
	private List items;

	public RecommendAdapter(Context context,
			float imageSize, List items) {
		this.context = context;
		this.imageLoader = new ImageLoader(context);
		this.imageLoader
				.setDefaultBitmap(((BitmapDrawable) context.getResources().getDrawable(
						R.drawable.ic_launcher)).getBitmap());
		this.imageSize = imageSize;
		this.items = items;
	}

	public final String getItemKey(int position) {
		return ((RecommendItem) this.items.get(position)).getKey();
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int item) {
		return this.items.get(item);
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when one is given and inflates recommend_item only otherwise, then looks
	 * up its views on every call. Example: an imageSize of 1080 gives logo bounds of (int) 97.2 =
	 * 97.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		RecommendItem game = (RecommendItem) this.items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.recommend_item, null);
		}
		RecommendViewHolder holder = new RecommendViewHolder();
		holder.logoImageView = ((ImageView) convertView
				.findViewById(R.id.logoImageView));
		holder.nameTextView = ((TextView) convertView
				.findViewById(R.id.nameTextView));
		holder.nameTextView.setText(game.getName());
		// Logo is sized to 9% of the given size in both dimensions
		this.imageLoader.load(game.getLogoUrl(),
				holder.logoImageView,
				(int) (this.imageSize * 0.09F),
				(int) (this.imageSize * 0.09F));
		return convertView;
	}
}
