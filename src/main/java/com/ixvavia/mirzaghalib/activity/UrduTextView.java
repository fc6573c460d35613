/*
 * TextView that always uses the application's Urdu font at size 18 and right-aligned, vertically
 * centred gravity. Every text it is given is passed through UrduReshaper first.
 */
package com.ixvavia.mirzaghalib.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ixvavia.mirzaghalib.MirzaGhalibApplication;
import com.ixvavia.mirzaghalib.reshaper.UrduReshaper;

public class UrduTextView extends TextView {
	private static final String TAG = UrduTextView.class.getName();
	
	public UrduTextView(Context context) {
		super(context);
		init();
	}
	
	public UrduTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public UrduTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	public void setGravity(int gravity) {
		// The requested gravity is ignored, so layout attributes cannot change the alignment.
		super.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}
	
	private void init() {
		this.setTypeface(MirzaGhalibApplication.font);
		setTextSize(18);
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Reshapes whatever text is set; text must not be null because toString is called on it.
		super.setText(UrduReshaper.reshapeIfRequired(text.toString()), type);
	}

}
