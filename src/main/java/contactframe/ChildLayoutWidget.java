package contactframe;

import unnamed.Rectangle;
import unnamed.Widget;

/**
 * Every child gets this widget's full area, so all the children overlap.
 */
final class ChildLayoutWidget extends Widget {

	ChildLayoutWidget(ContactFrameMidlet midlet) {}
	
	public final void handleEvent(int type, Object data) {
		// stretch every child over this widget's area when its size changes
		if(type == 8) {
			Rectangle area = getBounds();
			int count = getChildCount();
			for(int i = 0; i < count; i++){
				getChild(i).setBounds(
						area.getX(), 
						area.getY(), 
						area.getWidth(), 
						area.getHeight());
			}
		}
	}
	
}
