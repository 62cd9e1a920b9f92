/*
 * Reads a whole stream into one string.
 */
package unnamed;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Scanner;

public final class StreamUtil {

	// Reads the whole stream and closes it.
	public static String readString(InputStream in, Charset charset) {
		try (Scanner scanner = new Scanner(in, charset.name())) {
			// \A matches only at the input's start, so the single token is the whole stream. An
			// empty stream gives an empty string.
			scanner.useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		}
	}
}
