/*
 * Scroll view for SPC pages that keeps the BaseActivity it was created in. Each constructor casts
 * its context, so creating it under any other kind of context throws ClassCastException.
 */
package com.garrinix.spc.page.renderer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.garrinix.common.service.BaseActivity;

public class SPCScrollView extends ScrollView {

	protected BaseActivity activity = null;

	
	
	public SPCScrollView(Context context) {
		super(context);
		activity = (BaseActivity) context;
	}
	
	public SPCScrollView(Context context,AttributeSet attrs) {
		super(context, attrs);
		activity = (BaseActivity) context;
	}

	public SPCScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (BaseActivity) context;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Adds nothing beyond the base scroll handling.
		super.onScrollChanged(l, t, oldl, oldt);
	}

	
}
