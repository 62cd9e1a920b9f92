package unnamed;

// What the game hands the engine to run each frame, after the behaviors.
public interface Overlay {
	void update(GameEngine engine);
}
