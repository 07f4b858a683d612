/*
 * Binds a list of VideosListRow to a RecyclerView. onCreateViewHolder inflates list_row into a
 * RowHolder, onBindViewHolder puts the row's title and youtubeImg picture into it, and the item
 * count follows the list's current size, which is read live and not copied.
 */
package com.milenex.milenex.lists_adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milenex.milenex.R;
import com.milenex.milenex.data_classes.VideosListRow;

import java.util.List;

public class VideosListAdapter extends RecyclerView.Adapter<VideosListAdapter.RowHolder> {
	private final List<VideosListRow> videosList;

	public VideosListAdapter(List<VideosListRow> videosList) {
		this.videosList = videosList;
	}

	/** The row of both lists: a title beside its picture. */
	public static class RowHolder extends RecyclerView.ViewHolder {
		final TextView title;
		final SimpleDraweeView picture;

		public RowHolder(ViewGroup parent) {
			// attachToRoot is false because the RecyclerView adds the row view itself; attaching
			// it here as well would give the view a parent twice.
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false));
			title = itemView.findViewById(R.id.title);
			picture = itemView.findViewById(R.id.picture);
		}

		void bind(String title, String picture) {
			this.title.setText(title);
			// SimpleDraweeView parses the string as a Uri, and Fresco loads the picture in the
			// background.
			this.picture.setImageURI(picture);
		}
	}

	@Override
	public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RowHolder(parent);
	}

	@Override
	public void onBindViewHolder(RowHolder holder, int position) {
		VideosListRow row = videosList.get(position);
		holder.bind(row.title, row.youtubeImg);
	}

	@Override
	public int getItemCount() {
		return videosList.size();
	}
}
