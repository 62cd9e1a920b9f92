package unnamed;

import android.util.Log;

public final class DebugFlags {

	// On when the log level of this tag is DEBUG or lower (adb shell setprop log.tag.DebugFlags DEBUG).
	public static boolean isEnabled() {
		return Log.isLoggable("DebugFlags", Log.DEBUG);
	}
}
