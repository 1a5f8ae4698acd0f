package unnamed;

/**
 * A key code below 1 uses borders 4004/4005; any other code uses 4002/4003.
 */
final class Option extends TimedRefresher implements Pressable {
	
	public int keyCode;
	
	public Option(int keyCode) {
		this.keyCode = keyCode;
		if(keyCode < 1) {
			setNormalBorder(Theme.getInstance().getBorder(4004));
			setDownBorder(Theme.getInstance().getBorder(4005));
		} else {
			setNormalBorder(Theme.getInstance().getBorder(4002));
			setDownBorder(Theme.getInstance().getBorder(4003));
		}
	}
}
