/*
 * Measures frames per second over windows of at least one second, and logs the rate only when
 * DebugFlags is on.
 */
package unnamed;

import android.os.SystemClock;

public final class FrameCounter {
	// -1 restarts the count at the next tick
	public long lastTime = -1;
	private int frames;

	public void tick() {
		long now = SystemClock.uptimeMillis();
		if (lastTime < 0) {
			lastTime = now;
			frames = 0;
			return;
		}
		frames++;
		long elapsed = now - lastTime;
		// For example, 60 ticks over 1000 ms log 60 * 1000 / 1000 = 60 fps.
		if (elapsed >= 1000) {
			if (DebugFlags.isEnabled()) {
				Logger.log(FrameCounter.class, "fps " + frames * 1000F / elapsed);
			}
			lastTime = now;
			frames = 0;
		}
	}
}
