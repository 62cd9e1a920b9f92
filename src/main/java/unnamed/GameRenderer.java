package unnamed;

import com.dorlavia.android.util.opengl.AbstractGLRenderer;
import com.dorlavia.fan.free.MainActivity;

public final class GameRenderer extends AbstractGLRenderer {
	// the activity whose UI thread runs the renderer's actions
	public final MainActivity uiActivity;

	public GameRenderer(MainActivity activity, Layer[] layers) {
		super(activity, layers);
		this.uiActivity = activity;
	}
}
