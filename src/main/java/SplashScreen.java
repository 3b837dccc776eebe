import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A canvas that displays an image as splash screen, then terminates itself and
 * (optionally) opens a new screen.
 */
public class SplashScreen extends Canvas implements Runnable {
    public Image image;
    public Displayable nextDisplayable;
    public Display display;
	
	/**
	 * Initialises the splash screen and starts its timer.
	 * 
	 * @param imageName  the name of a PNG image file that is in the resources
	 * @param display  the current display, if a new screen should display
	 * @param nextDisplayable  the screen that should display, if any
	 * @throws IOException  if the image could not be loaded
	 */
	public SplashScreen(final String imageName, final Display display,
		final Displayable nextDisplayable) throws IOException
	{
		this.image = Image.createImage(imageName);
		this.display = display;
		this.nextDisplayable = nextDisplayable;
		// The two-second wait starts at construction, not when the canvas is first shown.
		final Thread thread = new Thread(this);
		thread.start();
	}

	public final void paint(final Graphics graphics) {
		final int width = this.getWidth();
		final int height = this.getHeight();
		
		graphics.drawImage(image, width / 2, height / 2,
			Graphics.VCENTER | Graphics.HCENTER);
	}
	
	/**
	 * Opens the next display.
	 */
	public final void proceed() {
		// Only switches while this canvas is shown, so the timer firing after a key or pointer
		// release does not switch again. A null display never proceeds.
		if (display != null && this.isShown()) {
			display.setCurrent(nextDisplayable);
		}
	}
	
	/**
	 * Waits two seconds, then starts the next display.
	 */
	public final void run() {
		try {
			// An interrupt ends the wait early and still proceeds.
			Thread.sleep(2000);
		} catch (final InterruptedException exception) { }
		proceed();
	}
	
	public final void keyReleased(final int key) {
		proceed();
	}
	
	public final void pointerReleased(final int x, final int y) {
		proceed();
	}
}
