/*
 * Base for list-row holders: constructing one inflates its row through into() and tags the row
 * with the holder, and setDate stores the item and redraws the row with refreshDate.
 */
package com.bririzo;

import android.view.View;

public abstract class BaseHolder<T> {
	
	private  View rootview;
	
	private T data;
	
	public BaseHolder(){
		// This runs before subclass constructors and field initializers, so subclass fields
		// assigned in into() must have no initializer, or the initializer would wipe them.
		rootview = into();
		rootview.setTag(this);
	}
	
	public void setDate(T data){
		this.data = data;
		refreshDate(data);
	}
	
	public T getData(){
		return data;
	}
	public View getRootView(){
		return rootview;
	}
	
	public abstract View into();
	public abstract void refreshDate(T data);

}
