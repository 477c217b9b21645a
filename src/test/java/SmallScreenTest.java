/*
 * Runs the splash on a 128 by 160 screen with gplus-star 0. It checks that the intro draws only a
 * centred logo, then that red, green and blue logos appear in turn, each 60 pixels down.
 */
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Image;
import org.junit.Test;

public class SmallScreenTest {

	@Test
	public void introWithoutStarsThenCyclesLogos0To2CentredBelow208High() throws Exception {
		SplashCanvas splash = (SplashCanvas) Phone.start(128, 160, "gplus-star: 0\n");
		Image image = Image.createImage(128, 160);
		splash.paint(image.getGraphics());
		// gplus-star 0: the small screen's logo alone, centred, and no star cells
		Phone.assertBox(image, 44, 80, 40, 40, 0xFF8000, 0);
		// Row 99 lies inside the logo's box (y 80 to 119), so no pixel on it may be the empty-star
		// grey.
		for (int x = 0; x < 128; x++)
			assertNotEquals(Phone.EMPTY_STAR, Phone.rgb(image, x, 99));

		for (int color : new int[] { 0xFF0000, 0x00FF00, 0x0000FF }) {
			Phone.waitFor("logo " + Integer.toHexString(color), () -> {
				// The splash animates on its own, so each poll repaints before sampling the logo's
				// centre.
				splash.paint(image.getGraphics());
				return Phone.rgb(image, 64, 80) == color;
			});
			Phone.assertBox(image, 44, 60, 40, 40, color, 0);
		}
	}
}
