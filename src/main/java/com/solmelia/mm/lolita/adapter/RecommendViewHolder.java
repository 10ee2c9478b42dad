/*
 * Holds the logo and name views of one recommended-item row.
 */
package com.solmelia.mm.lolita.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RecommendViewHolder {
	ImageView logoImageView;
	TextView nameTextView;
}
