/*
 * With no JAD star line, checks that the intro shows three filled stars and that the splash hands
 * over to Game with refresh set and running cleared.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.Test;

public class StartTest {

	@Test
	public void showsTheIntroThenHandsOverToTheGame() throws Exception {
		SplashCanvas splash = (SplashCanvas) Phone.start(240, 320, "");
		Image image = Image.createImage(240, 320);
		splash.paint(image.getGraphics());
		// no gplus-star: three filled stars
		Phone.assertStars(image, 3);

		Phone.waitFor("the game screen", () -> Phone.current() instanceof Game);
		assertTrue(Game.refresh);
		assertFalse(Game.running);
		Game game = (Game) Phone.current();
		game.paint(image.getGraphics());
		// The white box spans x 60 to 179 and y 130 to 189, so it is centred on the 240 by 320
		// screen.
		Phone.assertBox(image, 60, 130, 120, 60, 0xFFFFFF, 0);
	}
}
