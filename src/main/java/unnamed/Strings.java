/*
 * Joins any values through append; a null part appends as "null".
 */
package unnamed;

public final class Strings {

	public static StringBuilder builder(Object... parts) {
		StringBuilder builder = new StringBuilder();
		for (Object part : parts) {
			builder.append(part);
		}
		return builder;
	}
}
