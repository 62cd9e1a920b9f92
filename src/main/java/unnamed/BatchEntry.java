package unnamed;

public final class BatchEntry {
	// run before the indices from start are drawn
	public Runnable callback;
	public int start;
}
