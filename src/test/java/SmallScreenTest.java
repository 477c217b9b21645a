import javax.microedition.lcdui.Image;
import org.junit.Test;

public class SmallScreenTest {

	@Test
	public void cyclesLogos0To2CentredBelow208High() throws Exception {
		SplashCanvas splash = (SplashCanvas) Phone.start(128, 160, "");
		Image image = Image.createImage(128, 160);
		for (int color : new int[] { 0xFF0000, 0x00FF00, 0x0000FF }) {
			Phone.waitFor("logo " + Integer.toHexString(color), () -> {
				splash.paint(image.getGraphics());
				return Phone.rgb(image, 64, 80) == color;
			});
			Phone.assertBox(image, 44, 60, 40, 40, color, 0);
		}
	}
}
