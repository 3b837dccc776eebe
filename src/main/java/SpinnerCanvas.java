import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A simple canvas that shows a spinning wheel animation with
 * a message to the user.
 */
public class SpinnerCanvas extends Canvas {
	public int frame = 0, frameCount = 36, width, height,
		originX, originY, diameter;
	public String message;
	
	/**
	 * Initialises the spinner animation canvas and starts the timer.
	 * 
	 * @param diameter the largest diameter of the wheel in pixels
	 * @param speed the delay between spinner frames; less is faster
	 */
	public SpinnerCanvas(final int diameter, final int speed) {
		width = this.getWidth();
		height = this.getHeight();
		
		// Center up the canvas (the diameter field is still 0 here)
		int originX = (width - this.diameter) / 2;
		int originY = (height - this.diameter) / 2;
		
		// Correct the position of the animation
		this.diameter = Math.min(width, height);
		this.diameter = Math.min(this.diameter, diameter);
		// Shifts the origin back by half the clamped diameter; a 240x320 canvas and diameter 100
		// give origin 70,110.
		this.originX = originX - (this.diameter / 2);
		this.originY = originY - (this.diameter / 2);
		
		final SpinnerTicker ticker = new SpinnerTicker(this);
		final Timer timer = new Timer();
		// The timer runs the ticker at once and then every speed milliseconds; it is never
		// cancelled here.
		timer.schedule(ticker, 0, speed);
	}
	
	/**
	 * Sets a message to be drawn below the spinner. Use <code>null</code> for
	 * no message.
	 * 
	 * @param message a brief message to display
	 */
	public final void setMessage(final String message) {
		this.message = message;
		this.repaint();
	}
	
	public final void paint(final Graphics graphics) {
		// Negative angles turn clockwise; with 36 frames each tick moves 10 degrees, so frame 9
		// gives -90.
		final int angle = -(frame * 360 / frameCount);
		 
		// Clear the canvas
		graphics.setColor(0x00ffffff);
		graphics.fillRect(0, 0, width, height);
		
		// Draw the base wheel
		graphics.setColor(0);
		graphics.drawArc(originX, originY, diameter, diameter, 0, 360);
		
		// Draw the moving part of the wheel
		graphics.fillArc(originX, originY, diameter + 1, diameter + 1,
				angle + 90, 90);
		graphics.fillArc(originX, originY, diameter + 1, diameter + 1,
				angle + 270, 90);
		
		// If a message was set, draw it at the bottom of the canvas
		if (message != null) {
			graphics.drawString(message, width / 2, height,
					Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
