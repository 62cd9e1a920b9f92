package unnamed;

import android.view.View;

// A UI task of the start-up: 1 shows the loading view, 0 hides it.
public final class RunnableTask implements Runnable {
	private final ActivityBridge bridge;
	private final int task;

	public RunnableTask(ActivityBridge bridge, int task) {
		this.bridge = bridge;
		this.task = task;
	}

	@Override
	public void run() {
		switch (task) {
		case 0:
			bridge.loadingView.setVisibility(View.GONE);
			break;
		case 1:
			bridge.loadingView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
