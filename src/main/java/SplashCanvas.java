/*
 * Plays a splash sequence on a full-screen MIDP canvas, then hands the display to another screen.
 * The constructor reads the star and sound settings, sizes the layout, loads the images, makes
 * itself current and starts its own thread. run() first repaints a logo-and-stars card three
 * times, then plays a logo animation: a scripted three-slot stage on tall screens, or a sequence
 * of single logos on short ones. Each repaint goes through requestRepaint, which blocks until
 * paint has run, so paint always draws the state the thread has just set.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Splash animation canvas for the animated logo intro.
 * Renders staged animations with stars.
 */
public final class SplashCanvas extends Canvas implements Runnable {

	private int width, height;
	private MIDlet midlet;
	private Displayable nextDisplayable;
	/**
	 * These phase flags are static, so they are shared by every instance. Once run() has cleared
	 * them, a later SplashCanvas skips both phases and goes straight to the hand-off.
	 */
	private static boolean animating = true, introPlaying = true, largeScreen = false;
	private int starCount, soundLevel = 0;

	private static Player player;
	/**
	 * On short screens only logos[0..2] and logo are loaded. On tall screens logos[0..5],
	 * background, logo51 and logo52 are loaded and logo stays null.
	 */
	private Image background, logo, logos[], gameLogo, starImage, logo51, logo52;  
	private static Image moreGameImage;
	private int starsX, starsY, starGap, logoOffsetY, lineOffsetY;

	public static boolean showStars = true, paused = false;
	private volatile Thread thread;

	public long lastFrameTime = 0;
	private static int frameDelay = 40, frameIndex = 0;
	/**
	 * These are the x centres of the three stage slots, used by drawStage. loadImages overwrites
	 * them for 208x208, 320x240 and any 320-high screen.
	 */
	public int slotX[] = { 35, 88, 140 };
	public int offsets[] = { 16, 14, 5, 1, -3, -2, 2 };
	public int slotCodes[] = { 18, 15, -2, 0 };
	/**
	 * A slot's first value is a logo index or -1 for an empty slot. Index 3 and index 4 are also
	 * pinned to the left and right slot. Index 5 marks a line frame, and its second value is then
	 * a slotCodes entry instead of a y offset. Column 6 is the time run() sleeps before moving on
	 * to the next row.
	 */
	public int script[][] = {
		// per row: three {logo index, y offset or state} pairs, then the frame delay in ms
		{ 2, offsets[6], 0, offsets[6], 1, offsets[6], 500 },
		{ 2, offsets[2], 0, offsets[2], 1, offsets[2], frameDelay },
		{ 2, offsets[1], 0, offsets[1], 1, offsets[1], frameDelay },
		{ 2, offsets[0], 0, offsets[0], 1, offsets[0], frameDelay, 2 },
		{ -1, slotCodes[0], -1, slotCodes[0], -1, slotCodes[0], frameDelay},
		{ -1, slotCodes[0], 5, slotCodes[0], -1, slotCodes[0], frameDelay},
		{ -1, slotCodes[0], 5, slotCodes[1], -1, slotCodes[0], frameDelay},
		{ -1, slotCodes[0], 5, slotCodes[2], -1, slotCodes[0], frameDelay},
		{ -1, slotCodes[0], 5, slotCodes[3], -1, slotCodes[0], frameDelay},
		{ -1, slotCodes[0], 5, slotCodes[0], -1, slotCodes[0], frameDelay},
		{ -1, slotCodes[0], 5, slotCodes[1], 5, slotCodes[0], frameDelay, 1},
		{ -1, slotCodes[0], 5, slotCodes[2], 5, slotCodes[1], frameDelay},
		{ 5, slotCodes[0], 5, slotCodes[3], 5, slotCodes[2], frameDelay},
		{ 5, slotCodes[1], 5, slotCodes[0], 5, slotCodes[3], frameDelay},
		{ 5, slotCodes[2], 5, slotCodes[1], 5, slotCodes[0], frameDelay},
		{ 5, slotCodes[3], 5, slotCodes[2], 5, slotCodes[1], frameDelay},
		{ 5, slotCodes[0], 5, slotCodes[3], 5, slotCodes[2], frameDelay},
		{ 5, slotCodes[1], 5, slotCodes[0], 5, slotCodes[3], frameDelay},
		{ 5, slotCodes[2], 2, offsets[0], 5, slotCodes[0], frameDelay},
		{ 5, slotCodes[3], 2, offsets[1], 5, slotCodes[1], frameDelay},
		{ 5, slotCodes[0], 2, offsets[2], 5, slotCodes[2], frameDelay},
		{ 5, slotCodes[1], 2, offsets[3], 5, slotCodes[3], frameDelay},
		{ 5, slotCodes[2], 2, offsets[4], 5, slotCodes[0], frameDelay},
		{ 5, slotCodes[3], 2, offsets[5], 5, slotCodes[1], frameDelay},
		{ 3, offsets[0], 2, offsets[6], 5, slotCodes[2], frameDelay},
		{ 3, offsets[1], 2, offsets[6], 5, slotCodes[3], frameDelay},
		{ 3, offsets[2], 2, offsets[6], 5, slotCodes[0], frameDelay},
		{ 3, offsets[3], 2, offsets[6], 5, slotCodes[1], frameDelay},
		{ 3, offsets[4], 2, offsets[6], 5, slotCodes[2], frameDelay},
		{ 3, offsets[5], 2, offsets[6], 5, slotCodes[3], frameDelay},
		{ 4, offsets[0], 2, offsets[6], 3, offsets[6], frameDelay},
		{ 4, offsets[1], 2, offsets[6], 3, offsets[6], frameDelay},
		{ 4, offsets[2], 2, offsets[6], 3, offsets[6], frameDelay},
		{ 4, offsets[6], 2, offsets[6], 3, offsets[6], 1000 }
	};

	public SplashCanvas(MIDlet midlet, Displayable nextDisplayable,
			int width, int height, boolean fullScreenMode) {

		setFullScreenMode(true);
		this.midlet = midlet;
		this.nextDisplayable = nextDisplayable;

		String starProp = midlet.getAppProperty("gplus-star");
		// The default is three stars; a value of 0 turns the star row off in paint.
		starCount = (starProp != null) ? Integer.parseInt(starProp.trim()) : 3;
		if (starCount == 0)
			showStars = false;

		String soundProp = midlet.getAppProperty("gplus-sound");
		soundLevel = (soundProp == null) ? soundLevel : Integer.parseInt(soundProp.trim());

		this.width = width;
		this.height = height;
		// Heights of 208 and above count as large screens, and this must be set before loadImages
		// because it decides which images and how many logos are loaded.
		largeScreen = (this.height > 207);

		loadImages();

		Display.getDisplay(this.midlet).setCurrent(this);
		thread = new Thread(this);
		thread.start();
	}

	public final void pointerReleased(int x, int y) {
	}

	public final void keyPressed(int keyCode) {
		if (paused) {
			// Only the 5 key resumes; every other key is ignored while paused.
			if (keyCode == KEY_NUM5)
				paused = false;
			return;
		}
	}

	public final static void pause() {
		paused = true;
	}

	public final void hideNotify() {
		pause();
	}

	public final void showNotify() {
		if (paused)
			return;
	}

	public final void paint(Graphics g) {

		if (paused) {
			Game.drawOverlay(g, 0);
			g.setColor(0xffffff);
			g.drawString("按5键继续", 160, 120, Graphics.BOTTOM | Graphics.HCENTER);
			return;
		}

		if (introPlaying) {
			g.setColor(0x000000);
			g.fillRect(0, 0, width, height);
			// The game logo is centred horizontally and within the top half of the screen:
			// (height/2 - h) >> 1.
			g.drawImage(gameLogo, (width - gameLogo.getWidth()) >> 1, (height / 2 - gameLogo.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);

			if (showStars) {
				g.drawImage((largeScreen) ? logos[2] : logo, starsX, starsY, Graphics.TOP | Graphics.LEFT);
				// Centres the star sprite vertically against the logo it sits beside.
				int starY = starsY + ((((largeScreen) ? logos[2].getHeight() : logo.getHeight())
						- (starImage.getHeight())) >> 1);
				// The first starCount stars use the left half of the sprite (offset 0) and the
				// rest use the right half. With starCount 3, stars 0 to 2 get the left cell and
				// stars 3 and 4 get the right cell.
				for (int i = 0; i < 5 ; i++)
					drawStar(starsX + ((largeScreen) ? logos[2].getWidth() : logo.getWidth()) + starGap + i * (starGap + (starImage.getWidth() >> 1)),
							starY,
							(i >= starCount) ? (starImage.getWidth() >> 1) : 0, 0, g);
			} else {
				g.drawImage((largeScreen) ? logos[2] : logo, width / 2, starsY, Graphics.TOP | Graphics.HCENTER);
			}
			return;

		} else if (animating) {

			g.setColor(0x000000);
			g.fillRect(0, 0, width, height); 

			// Short screens show logos[frameIndex] centred, and run() stops before frameIndex
			// reaches logos.length.
			if (largeScreen)
				drawStage(g);
			else
				g.drawImage(logos[frameIndex], (width - logos[frameIndex].getWidth()) >> 1, (height - logos[frameIndex].getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
			return;
		}

		g.setColor(0x000000);
		// Once both phases are over, only the clip area is blanked.
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
	}

	public final synchronized void stopThread() {
		if (thread != null)
			thread = null;
	}

	public final void run() {

		int delay = 500, repeat = 0;
		try {

			while (introPlaying) {
				// While paused this loop keeps repainting the pause prompt without sleeping or
				// counting, so the intro resumes where it stopped.
				requestRepaint(-1);
				if (paused)
					continue;
				Thread.sleep(delay);
				// After three 500 ms passes, introPlaying turns false and the animation phase
				// begins.
				introPlaying = (++repeat < 3);
			}

			while (animating) {
				requestRepaint(-1);
				if (paused)
					continue;

				if (largeScreen) {

					// The row's own delay comes first, so row 0 holds for 500 ms and the last row
					// for 1000 ms.
					Thread.sleep(script[frameIndex][6]);
					frameIndex += 1;

					if (lastFrameTime == 0)
						lastFrameTime = System.currentTimeMillis();
					else {
						long deltaTime = System.currentTimeMillis() - lastFrameTime;
						// An extra sleep happens only if less than frameDelay (40 ms) has passed
						// since the previous frame's timestamp. It tops the gap up to 40 ms.
						if (deltaTime < frameDelay) {
							Thread.sleep(frameDelay - deltaTime);
						}
						lastFrameTime = System.currentTimeMillis();
					}
					// The loop ends after the last script row, so frameIndex never indexes past
					// script in paint.
					animating = (frameIndex < script.length);
				} else {

					requestRepaint(-1);
					Thread.sleep(1000);
					frameIndex += 1;
					animating = (frameIndex < logos.length);

				}
			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			stopThread();
			Game.running = false;
			if (nextDisplayable != null) {

				// The display switches before the images are released, so this canvas is no longer
				// painted once its images are null.
				Display.getDisplay(midlet).setCurrent(nextDisplayable);
				releaseImages();
				Game.refresh = true;
			}
		}
	}

	public final void loadImages() {

		try {

			// If any load throws, the remaining steps are skipped, including the star layout
			// below.
			starImage = Image.createImage("/bin/gplus/star.png");
			gameLogo = Image.createImage("/bin/gplus/gameLogo.png");

			// logo0 to logo5 are loaded on large screens and logo0 to logo2 otherwise.
			logos = new Image[(largeScreen) ? 6 : 3];
			for (int i = 0; i < logos.length; i++)
				logos[i] = Image.createImage("/bin/gplus/logo" + i + ".png");

			if (largeScreen) {

				background = Image.createImage("/bin/gplus/bg.png");
				logo51 = Image.createImage("/bin/gplus/logo51.png");
				logo52 = Image.createImage("/bin/gplus/logo52.png");

				switch (height) {
				case 208:
					if (width == 208) {
						slotX[0] = 51;
						slotX[1] = 102;
						slotX[2] = 154;
					}
					break;

				case 240:
					if (width == 320) {
						slotX[0] = 65;
						slotX[1] = 158;
						slotX[2] = 253;
					}
					break;

				case 320:
					slotX[0] = 49;
					slotX[1] = 120;
					slotX[2] = 190;
					logoOffsetY = 58;
					lineOffsetY = 38;
					break;
				}

			} else
				logo = Image.createImage("/bin/gplus/logoo.png");

			starGap = 2;
			// Centres the row made of the logo, a gap and five half-width stars. Example: width
			// 240, star image 20 wide, logo 100 wide: (240 - 5*(2+10) - 100 - 2) >> 1 = 39.
			starsX = (width
					- (5 * (starGap + (starImage.getWidth() / 2))) - ((largeScreen) ? logos[2] : logo).getWidth() - starGap
			) >> 1;
			// The logo and star row sits at the vertical centre of the screen.
			starsY = height >> 1;

		} catch (Exception ignored) {}
	}

	public final void releaseImages() {

		// Dropping the image references lets them be garbage-collected once the next screen is
		// current.
		gameLogo = starImage = background = null;
		for (int i = 0; i < logos.length; i++)
			logos[i] = null;
		logos = null;
		logo51 = logo52 = logo = null;

		// The static player is stopped and closed if one was set, and any exception from it is
		// ignored.
		if (player != null) {
			try {
				player.stop();
				player.close();
				player = null;
			} catch (Exception ignored) {}
		}
	}

	private void drawStage(Graphics g) {

		if (!largeScreen)
			return;

		g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);

		// Slot i reads its pair from columns 2i and 2i+1 of the current script row.
		int column = 0;
		for (int i = 0; i < 3; i++) {
			if (script[frameIndex][column] != -1) {

				int x = slotX[i];
				if (script[frameIndex][column] == 3)
					x = slotX[0];
				else if (script[frameIndex][column] == 4)
					x = slotX[2];

				// In a line frame the second value picks the image: 18 draws logo51, 15 draws
				// logos[5], -2 draws logo52 and 0 draws nothing.
				if (script[frameIndex][column] == 5) {

					// horizontal correction per slot for the line images
					int offset[] = { 0, -1, -1 };

					if (script[frameIndex][column + 1] == slotCodes[0])
						g.drawImage(logo51, x + offset[i], lineOffsetY + 73 + 15, Graphics.TOP | Graphics.HCENTER);
					else if (script[frameIndex][column + 1] == slotCodes[1])
						g.drawImage(logos[script[frameIndex][column]], x, logoOffsetY + 100, Graphics.HCENTER | Graphics.VCENTER);
					else if (script[frameIndex][column + 1] == slotCodes[2])
						g.drawImage(logo52, x + offset[i], lineOffsetY + 72 + 15, Graphics.TOP | Graphics.HCENTER);
				} else {
					// Y坐标为基准线加上帧数据的第二个元素
					g.drawImage(logos[script[frameIndex][column]], x, (script[frameIndex][column + 1]) + (logoOffsetY + 100) + 15, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			column += 2;
		}
	}

	public final void requestRepaint(int location) {
		// serviceRepaints blocks until paint returns, which keeps each frame in step with the
		// animation thread.
		repaint(0, 0, width, height);
		serviceRepaints();
	}

	/**
	 * Draws one half-width cell of the star sprite: the clip is half the image wide, and xOffset
	 * moves the image left to pick the cell.
	 */
	private void drawStar(int x, int y, int xOffset, int yOffset, Graphics g) {

		g.setClip(x, y, (starImage.getWidth() >> 1), starImage.getHeight());
		g.drawImage(starImage, x - xOffset, y - yOffset, Graphics.TOP | Graphics.LEFT);
		// The clip is restored to the full canvas so later drawing is not cut to one star cell.
		g.setClip(0, 0, width, height);
	}

	public final static void drawMoreGame(Graphics g, int screenWidth, int screenHeight,
			boolean hasSoftkeys, boolean isVertical) {

		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);

		// The image is loaded on the first call and cached in a static field for later calls.
		if (moreGameImage == null) {
			try {
				moreGameImage = Image.createImage("/bin/gplus/moreGame.png");
			} catch (Exception ignored) {} 
		}

		g.drawImage(moreGameImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
	}
}
