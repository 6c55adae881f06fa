/*
 * A LineGraph screen whose two graph images grow or shrink by ten percent on each two-finger
 * scroll event. The static gesDetect receives touch events and can exist before any graph screen
 * does. It resizes only through graphActivity, which onCreate points at the newest instance and
 * onDestroy clears. The direction comes from the static zooming (1 grow, -1 shrink, 0 none), which
 * this class reads but never writes, like previousDistance.
 */
package kandy.android.bloodpressurelite.graph;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import kandy.android.bloodpressurelite.R;

/**
 * ピンチでサイズを変えるグラフ画面 (SDK 8 以上)。表示と設定は LineGraph のもの。
 */
public class LineGraphSizeCh extends LineGraph {

	public static float previousDistance = 0;				// 前回の2本指の間隔
	public static int zooming = 0;							// 1: 拡大, -1: 縮小
	private static LineGraphSizeCh graphActivity = null;	// 表示中のグラフ画面

	// BloodPressure.onTouchEvent から渡される。グラフのタブを開く前からある。
	public static GestureDetector gesDetect = new GestureDetector(
			new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 2本指の移動だけでサイズを変える
			if (e2.getPointerCount() > 1 && graphActivity != null && zooming != 0) {
				// Both images are scaled by the same step.
				graphActivity.sizeSet((ImageView) graphActivity.findViewById(R.id.image_1));
				graphActivity.sizeSet((ImageView) graphActivity.findViewById(R.id.image_2));
			}
			// Returning false leaves the event unconsumed.
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		graphActivity = this;
	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only if it is still this instance, so a newer screen created
		// before the old one is destroyed keeps its reference.
		if (graphActivity == this) {
			graphActivity = null;
		}
		super.onDestroy();
	}

	// zooming 1 で1割大きく、-1 で1割小さくする
	private void sizeSet(ImageView view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		float rate = (zooming == 1) ? 1.1f : 0.9f;
		// A width of 0 or less (a match or wrap size) falls back to the drawable's own size; 400
		// grows to 440 and then 484.
		int width = (params.width > 0) ? params.width : view.getDrawable().getIntrinsicWidth();
		int height = (params.height > 0) ? params.height : view.getDrawable().getIntrinsicHeight();
		params.width = (int) (width * rate);
		// The int cast cuts off fractions: 15 shrinks to 13.
		params.height = (int) (height * rate);
		view.setLayoutParams(params);
	}
}
