import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the game screen and the splash that hands over to it, once.
 */
public final class GameMIDlet extends MIDlet {

	private Game game;

	protected void startApp() {
		// startApp runs again on every resume; only the first call builds the screens.
		if (game != null)
			return;
		game = new Game();
		new SplashCanvas(this, game, game.getWidth(), game.getHeight(), true);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
