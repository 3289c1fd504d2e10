/*
 * Holds the data for one table row: a title, an optional subtitle, a style code, a row index and
 * enabled and selectable flags. All of these are plain mutable fields read and written through
 * getters and setters. Constructors that take no index or style leave those at -1, and every
 * constructor leaves selectable true.
 */
package com.sina.weibotab.ui.tableview;

public class TableItem implements Enableable {
	private String title;
	private String subtitle;
	/**
	 * Stays -1 unless a style is passed to a constructor or to setStyle.
	 */
	private int style = -1;
	private boolean enabled = true;
	private boolean selectable = true;
	private boolean arrowVisible = true;
    /**
     * Stays -1 with the four constructors that take no index, until setIndex is called.
     */
    private int index = -1;
	
	public TableItem(int index, String title,String subtitle) {
		this.index= index;
		this.title = title;
		this.subtitle = subtitle;
	}
	
	public TableItem(int index,String title,String subtitle, int style){
		this.index = index;
		this.title = title;
		this.subtitle=subtitle;
		this.style=style;
	}
	
	public TableItem(String title){
		this.title = title;
	}
	
	public TableItem(String title,String subtitle){
		this.title = title;
		this.subtitle=subtitle;
	}
	
	public TableItem(String title,String subtitle, int style){
		this.title = title;
		this.subtitle=subtitle;
		this.style=style;
	}
	
	/**
	 * This is the only constructor that can start the item disabled.
	 */
	public TableItem(String title,String subtitle, boolean enabled){
		this.title = title;
		this.subtitle=subtitle;
		this.enabled = enabled;
	}
	
	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isArrowVisible() {
		return arrowVisible;
	}

	public void setArrowVisible(boolean arrowVisible) {
		this.arrowVisible = arrowVisible;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public int getStyle() {
		return style;
	}
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
