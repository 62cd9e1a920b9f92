package unnamed;

// What the game hands the engine to run each frame.
public interface Behavior {
	void update(GameEngine engine);
}
