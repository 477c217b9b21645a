/*
 * Checks that hiding the splash pauses it on a dimmed screen that ignores key 4, and that key 5
 * resumes it and lets it hand over to the game screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class PauseTest {

	/** Paints the splash on a white image: the pause screen dims it to grey. */
	private static int corner(SplashCanvas splash) {
		Image image = Image.createImage(240, 320);
		splash.paint(image.getGraphics());
		// Only the blue channel is read, so 0x7F marks the dimmed white and any other value marks
		// a splash that is not paused.
		return Phone.rgb(image, 0, 0) & 0xff;
	}

	@Test
	public void hiddenSplashPausesUntilKey5() throws Exception {
		SplashCanvas splash = (SplashCanvas) Phone.start(240, 320, "");
		// This calls the hide hook directly, so the pause starts without the emulator hiding
		// anything.
		splash.hideNotify();
		assertEquals("paused: dimmed", 0x7F, corner(splash));
		splash.keyPressed(Canvas.KEY_NUM4);
		assertEquals("still paused after key 4", 0x7F, corner(splash));
		splash.keyPressed(Canvas.KEY_NUM5);
		assertNotEquals("resumed", 0x7F, corner(splash));
		Phone.waitFor("the game screen after key 5", () -> Phone.current() instanceof Game);
	}
}
