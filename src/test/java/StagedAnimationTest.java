/*
 * With two stars configured, checks the intro's star row, then waits for the final frame and
 * checks three logos in their slots on dark grey.
 */
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class StagedAnimationTest {

	@Test
	public void introShowsTwoStarsThenLastFrameShowsLogos3And2And4InTheSlotsOfA320HighScreen() throws Exception {
		SplashCanvas splash = (SplashCanvas) Phone.start(240, 320, "gplus-star: 2\n");
		Image image = Image.createImage(240, 320);
		splash.paint(image.getGraphics());
		Phone.assertStars(image, 2);

		// logo4 reaches its last y (centre 175) only in the last frame
		Phone.waitFor("the last frame", () -> {
			splash.paint(image.getGraphics());
			return Phone.rgb(image, 190, 155) == 0xFF00FF;
		});
		// Subtracting 20 turns each slot's centre x into the left edge of a 40 wide box, so slot
		// 49 spans x 29 to 68.
		Phone.assertBox(image, 49 - 20, 155, 40, 40, 0xFFFF00, 0x404040);
		Phone.assertBox(image, 120 - 20, 155, 40, 40, 0x0000FF, 0x404040);
		Phone.assertBox(image, 190 - 20, 155, 40, 40, 0xFF00FF, 0x404040);
	}
}
