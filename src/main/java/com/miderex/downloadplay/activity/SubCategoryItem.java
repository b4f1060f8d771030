/*
 * Holds one track's fields behind a getter and setter each, with no checks or conversion: every
 * setter stores its argument as given, and a field never set reads as null, false or 0.
 */
package com.miderex.downloadplay.activity;

/**
 * One track of the search server, also kept in favourites and the queue. duration is in
 * milliseconds; openMenu, favorite and selected are the row's display flags.
 */
public class SubCategoryItem {
	private String id, title, stream_url, artwork_url;
	private boolean streamable, openMenu, favorite, selected;
	/**
	 * Both are int, so each holds values up to 2147483647; as milliseconds, that lets duration
	 * reach about 24.8 days.
	 */
	private int original_content_size, duration;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isStreamable() {
		return streamable;
	}

	public void setStreamable(boolean streamable) {
		this.streamable = streamable;
	}

	public int getOriginal_content_size() {
		return original_content_size;
	}

	public void setOriginal_content_size(int original_content_size) {
		this.original_content_size = original_content_size;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getStream_url() {
		return stream_url;
	}

	public void setStream_url(String stream_url) {
		this.stream_url = stream_url;
	}

	public String getArtwork_url() {
		return artwork_url;
	}

	public void setArtwork_url(String artwork_url) {
		this.artwork_url = artwork_url;
	}

	/**
	 * The three display flags are independent of each other and of the track's data; setting one
	 * changes no other field.
	 */
	public boolean isOpenMenu() {
		return openMenu;
	}

	public void setOpenMenu(boolean openMenu) {
		this.openMenu = openMenu;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
