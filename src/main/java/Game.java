import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's screen that the splash hands over to. The game itself is not part of this project:
 * it shows the "more games" page.
 */
public final class Game extends Canvas {

	public static boolean running, refresh;

	public Game() {
		setFullScreenMode(true);
	}

	/**
	 * Covers the canvas with the colour at half transparency, a line of a translucent image at a
	 * time.
	 */
	static void drawOverlay(Graphics g, int color) {
		// Right and bottom edges of the clip, measured from the origin, so the overlay covers from
		// 0,0 to the clip's far corner.
		int w = g.getClipX() + g.getClipWidth(), h = g.getClipY() + g.getClipHeight();
		int[] row = new int[w];
		for (int i = 0; i < w; i++)
			row[i] = 0x80000000 | (color & 0xffffff);
		// A single row image is drawn h times, so no w by h pixel array is needed.
		Image line = Image.createRGBImage(row, w, 1, true);
		for (int y = 0; y < h; y++)
			g.drawImage(line, 0, y, Graphics.TOP | Graphics.LEFT);
	}

	protected void paint(Graphics g) {
		SplashCanvas.drawMoreGame(g, getWidth(), getHeight(), true, getHeight() > getWidth());
	}
}
