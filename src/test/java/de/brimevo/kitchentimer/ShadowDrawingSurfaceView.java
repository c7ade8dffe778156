/*
 * A Robolectric shadow that TimerScreen's Config installs on every SurfaceView. getHolder always
 * returns one holder whose surface reports itself valid, so the render thread draws into real
 * bitmaps.
 */
package de.brimevo.kitchentimer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part that Robolectric lacks: a SurfaceView whose holder has a valid surface and hands
 * out a canvas over a bitmap of the display's size. Each posted frame is kept in {@link #frame}.
 */
@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {

	/**
	 * Written by the render thread and read by the test thread; volatile makes the posted bitmap
	 * visible to nextFrame's polling.
	 */
	static volatile Bitmap frame;

	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				// Always valid, so any validity check before locking the canvas passes.
				return true;
			}
		};
		private Bitmap drawing;

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			// A new bitmap for each lock, so a frame that is already posted is never drawn over by
			// the next one.
			drawing = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels,
					Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Publishes the bitmap of the last lockCanvas; the canvas argument is not used.
			frame = drawing;
		}
	};

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
