package com.mbridge.msdk.video.module;

import android.view.View;

import com.mbridge.msdk.widget.ViewClickListener;

final class MBridgeVideoView$1$1 extends ViewClickListener {
	/**
	 * Reference to the enclosing anonymous listener, used to reach the video view through its
	 * outer instance.
	 */
	final MBridgeVideoView$1 this$1;

	MBridgeVideoView$1$1(MBridgeVideoView$1 parent) {
		super();
		this$1 = parent;
	}

	// Reports a click on the video play control to the owning view.
	@Override
	protected final void onViewClick(View view) {
		// Routes through the outer view's synthetic accessor, passing the fixed event name for the
		// play click.
		MBridgeVideoView.access$7800(this$1.this$0, "video_play_click");
	}
}
