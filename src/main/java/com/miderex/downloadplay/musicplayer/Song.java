package com.miderex.downloadplay.musicplayer;

/**
 * One audio item of the device's media store. duration and size hold display text; openMenu,
 * favorite and selected are the row's display flags.
 */
public class Song {
	private long id;
	private String title, duration, size;
	private boolean openMenu, favorite, selected;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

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
