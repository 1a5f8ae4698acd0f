/*
 * Splash screen that draws a centered loading image, or "loading..." text if the image failed to
 * load, shifted down by offset. start drives run through a PeriodicTask. run moves offset along a
 * curve, and once the screen has moved off it stops the task and removes itself from the canvas.
 */
package contactframe;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.PeriodicTask;
import unnamed.Widget;

final class LoadingWidget extends Widget implements Runnable{
	
	private Image loadingImage;

	private PeriodicTask animation; 
	
	private int frame;
	
	private int offset;
	
	private final ContactFrameMidlet midlet;
				
	public LoadingWidget(final ContactFrameMidlet midlet) {
		this.midlet = midlet;
		super.setBackground(0);
		
		try {
			loadingImage = Image.createImage("/loading.png");
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}

		
	protected final void paint(Graphics g) {
		g.translate(0, offset);
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.setClip(0, 0, getWidth(), getHeight() - offset);
		
		if(loadingImage != null) {
			g.drawImage(loadingImage, getWidth() >> 1, getHeight() >> 1, 
							Graphics.VCENTER | Graphics.HCENTER);
		} else {
			getFont().drawText(g, "loading...", 
				getWidth() - getFont().stringWidth("loading...") >> 1, 
				getHeight() - getFont().getHeight() >> 1);
		}
		g.setClip(cx, cy, cw, ch);
		g.translate(0, -offset);
	}
	
	final static void start(final LoadingWidget self) {
		self.animation = new PeriodicTask(self, 100, true);
		self.animation.signal(true);
		self.frame = 0;
		self.offset = 0;
	}

	public final void run() {
		// Example with height 320: frames 1 to 6 give offsets 15, 16, 15, 0, -65 and -240. Frame 7
		// gives -609, which is below -320 and ends the animation.
		frame += 1;
		// offset = 16 - (frame - 2)^4
		int base = frame - 2;
		int power = 1;
		for (int i = 0; i < 4; i++) {
			power *= base;
		}
		offset = 16 - power;
		repaint();
		if(offset < -getHeight()){
			animation.signal(false);
			animation = null;
			midlet.getCanvas().removeScreen(this);
		}
			
	}
}
