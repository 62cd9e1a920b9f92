/*
 * Writes debug log lines tagged with the source class's simple name.
 */
package unnamed;

import android.util.Log;

public final class Logger {

	public static void log(Class<?> source, String message) {
		Log.d(source.getSimpleName(), message);
	}
}
