package unnamed;

/**
 * A text item which allows for dragging a window around.
 */
final class WindowDragHandler extends TextItem
{
	private int lastX, lastY;

	private final DialogScreen window;

	/**
	 * @param window The dialog screen we wish to drag
	 */
	WindowDragHandler(DialogScreen window)
	{
		super();
		this.window = window;
	}

	public final void handlePointer(int eventType, int x, int y, int flags)
	{
		switch (eventType)
		{
			// Remember where the drag starts.
			case 4:
				// pointer pressed
				lastX = x;
				lastY = y;
				return;
			case 7:
				// pointer dragged; moves of up to 5 pixels are ignored
				if (Math.abs(x - lastX) > 5 || Math.abs(y - lastY) > 5)
				{
					// The reference point is updated only after a move, so small steps add up
					// until one axis passes 5 pixels.
					DialogScreen.getLayout(window).setLocation(DialogScreen.getLayout(window).getX() + (x - lastX), DialogScreen.getLayout(window).getY() + (y - lastY));
					lastX = x;
					lastY = y;
				}
				break;
			default:
				break;
		}
	}
}
