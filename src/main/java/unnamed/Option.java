package unnamed;

/**
 * A level below 1 uses borders 4004/4005; any other level uses 4002/4003.
 */
final class Option extends TimedRefresher implements Pressable {
	
	public int level;
	
	public Option(int i) {
		level = i;
		if(level < 1) {
			setNormalBorder(Theme.getInstance().getBorder(4004));
			setDownBorder(Theme.getInstance().getBorder(4005));
		} else {
			setNormalBorder(Theme.getInstance().getBorder(4002));
			setDownBorder(Theme.getInstance().getBorder(4003));
		}
	}
}
