import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts GameMIDlet in MicroEmulator's headless emulator, in this JVM, and reads what it shows. */
final class Phone {

	static final int FILLED_STAR = 0xFFD700, EMPTY_STAR = 0x808080;

	/** Starts the MIDlet on a screen of that size, with the JAD lines given, and returns its first screen. */
	static Displayable start(int width, int height, String jadLines) throws Exception {
		File jad = File.createTempFile("splash", ".jad");
		jad.deleteOnExit();
		FileWriter out = new FileWriter(jad);
		// The extra JAD lines follow the required MIDlet attributes, so each one needs its own
		// trailing newline.
		out.write("MIDlet-1: Splash, , GameMIDlet\nMIDlet-Name: Splash\nMIDlet-Vendor: gplus\nMIDlet-Version: 1.0.0\n" + jadLines);
		out.close();
		// The system class loader lets the tests cast the shown screen to SplashCanvas and read
		// Game's static fields.
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "" + width, "" + height,
				"--propertiesjad", jad.getPath(), "GameMIDlet" });
		waitFor("a screen", () -> current() != null);
		return current();
	}

	static Displayable current() {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
	}

	static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Polls every 5 ms and fails after 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5))
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
	}

	static int rgb(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		// Alpha is dropped, so callers compare against plain 0xRRGGBB colours.
		return pixel[0] & 0xffffff;
	}

	/** On a 240 wide intro: the row of logo and stars is centred, and shows that many filled stars of five. */
	static void assertStars(Image image, int filled) {
		int left = 0, right = 239;
		// Walks inward along row 180 from both edges, past black, to find the ends of the logo and
		// star row.
		while (rgb(image, left, 180) == 0)
			left++;
		while (rgb(image, right, 180) == 0)
			right--;
		// Equal margins give left + right = 239, for example 60 and 179; up to 2 pixels of
		// imbalance is allowed.
		assertTrue("margins " + left + " and " + (239 - right), Math.abs(left + right - 239) <= 2);
		for (int i = 0; i < 5; i++)
			assertEquals("star " + i, i < filled ? FILLED_STAR : EMPTY_STAR, rgb(image, left + 48 + i * 14, 180));
	}

	/** Asserts a w by h box of the colour at x, y, with another colour just outside its corners. */
	static void assertBox(Image image, int x, int y, int w, int h, int color, int outside) {
		assertEquals(color, rgb(image, x, y));
		assertEquals(color, rgb(image, x + w - 1, y + h - 1));
		// Checks just left of the top-left corner and just right of the bottom-right corner.
		assertEquals(outside, rgb(image, x - 1, y));
		assertEquals(outside, rgb(image, x + w, y + h - 1));
	}
}
