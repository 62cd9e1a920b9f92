package unnamed;

import android.app.Activity;
import android.view.View;

// What the GL thread's tasks reach on the UI thread.
public final class ActivityBridge {
	public final Activity activity;
	public final View loadingView;

	public ActivityBridge(Activity activity, View loadingView) {
		this.activity = activity;
		this.loadingView = loadingView;
	}
}
