/*
 * Binds a list of SoundsListRow to a RecyclerView, one row per entry. It reuses
 * VideosListAdapter's RowHolder, so sound and video rows share one layout and show a title beside
 * the youtubeImg picture.
 */
package com.milenex.milenex.lists_adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.milenex.milenex.ActionCallback;
import com.milenex.milenex.data_classes.SoundsListRow;
import com.milenex.milenex.lists_adapters.VideosListAdapter.RowHolder;

import java.util.List;

public class SoundsListAdapter extends RecyclerView.Adapter<RowHolder> {
	/**
	 * Kept by reference, so rows the owner adds or removes show only after the owner notifies this
	 * adapter.
	 */
	private final List<SoundsListRow> soundsList;
	private final ActionCallback actionCallback;

	public SoundsListAdapter(List<SoundsListRow> soundsList, ActionCallback actionCallback) {
		this.soundsList = soundsList;
		this.actionCallback = actionCallback;
	}

	@Override
	public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RowHolder(parent);
	}

	@Override
	public void onBindViewHolder(RowHolder holder, int position) {
		SoundsListRow row = soundsList.get(position);
		holder.bind(row.title, row.youtubeImg);
	}

	@Override
	public int getItemCount() {
		return soundsList.size();
	}
}
