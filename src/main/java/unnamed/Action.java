package unnamed;

import android.view.WindowManager;

// A renderer's action on its activity's UI thread; the int picks it.
public final class Action implements Runnable {
	private final GameRenderer renderer;
	private final int action;

	public Action(GameRenderer renderer, int action) {
		this.renderer = renderer;
		this.action = action;
	}

	@Override
	public void run() {
		switch (action) {
		case 19:
			// graphics are set up: keep the screen on while the game runs
			renderer.uiActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			break;
		default:
			break;
		}
	}
}
