/*
 * A timer task that moves the spinner one frame forward each tick and asks the canvas to repaint.
 */
import java.util.TimerTask;

public class SpinnerTicker extends TimerTask {
    public final SpinnerCanvas spinner;

	public SpinnerTicker(SpinnerCanvas spinner) {
		this.spinner = spinner;
	}
	
	public final void run() {
		// With 36 frames, frame 35 wraps to 0.
		spinner.frame = (spinner.frame + 1) % spinner.frameCount;
		spinner.repaint();
	}
}
