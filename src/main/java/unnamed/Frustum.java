/*
 * The visible world area's edges, in the units that vertices use.
 */
package unnamed;

public final class Frustum {
	public float left;
	public float right;
	public float bottom;
	public float top;
}
