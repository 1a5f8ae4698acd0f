/*
 * Starts and runs the MIDlet. startApp builds a canvas with a loading screen, loads strings,
 * theme, font and icons, then creates a keyboard control bar, a top tizer strip and four content
 * widgets, of which one is shown at a time. A PageLoader fills pages and a BackwardManager keeps
 * the history that the back action pops and destroyApp saves. justVisible switches the shown
 * widget and the back label. layoutWidgets splits the screen and runs again on size or keyboard
 * changes.
 */
package contactframe;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.ActionListener;
import unnamed.ActionableItem;
import unnamed.BackwardManager;
import unnamed.ByteShuffler;
import unnamed.CharLookup;
import unnamed.DefaultLayout;
import unnamed.Dispatcher;
import unnamed.EnglishItem;
import unnamed.ErrorInfo;
import unnamed.IconGrid;
import unnamed.ItemReader;
import unnamed.KeyboardPanel;
import unnamed.MainCanvas;
import unnamed.PageLoader;
import unnamed.PagedTextView;
import unnamed.PersianKeyMap;
import unnamed.PlatformFactory;
import unnamed.Rectangle;
import unnamed.ResourcePack;
import unnamed.ScrollableList;
import unnamed.ShapeTable;
import unnamed.SystemFontMetrics;
import unnamed.TextFont;
import unnamed.TextItem;
import unnamed.TextUtils;
import unnamed.Theme;
import unnamed.Thumbnail;
import unnamed.TileSheet;
import unnamed.VirtualKeyboard;
import unnamed.Widget;

public class ContactFrameMidlet  extends MIDlet implements ActionableItem{
	
	/**
	 * justVisible compares the control bar's listener with backAction by equals, so this one
	 * instance has to be reused.
	 */
	private ActionListener backAction = new BackAction(this);
	
	private ActionListener exitAction = new ExitAction(this);

	public static final String PRIVATE_ARCHIVE_DEFAULT_TIZER = "defaulttizer";
	
	private MainCanvas canvas;

	private TextFont font;
	
	private TileSheet iconManager;
	
	private boolean bufferMode;
	
	private Rectangle innerBounds;
	
	/**
	 * loadTheme replaces this with a themed Thumbnail, so this instance stays only if theme
	 * loading fails before that point.
	 */
	private Thumbnail innerBox = new Thumbnail();
	
	private KeyboardPanel controlBar ;
	
	private IconGrid list;
	
	private ScrollableList mobileFlow;
	
	private PagedTextView textView ;
	
	private Widget container ;
	
	private TextItem tizerBox;
	
	/**
	 * These are the four content widgets that justVisible switches between; the tizer strip and
	 * the control bar are kept outside this array.
	 */
	private Widget[] widgets;
	
	private CharLookup[] layouts;
	
	/**
	 * This is the one listener that useList attached to list, kept so the next call can detach it.
	 */
	private ActionListener listActionListener;
	
	private Dispatcher contentManager;
	
	private BackwardManager backwardManager ;

	/**
	 * Each section runs in its own try block, and a failure calls showError. Startup then goes on
	 * with the next section, except after the signature step, which returns.
	 */
	public void startApp() {
		
		// init canvas
		LoadingWidget loading;
		// Only the first call builds the UI; later calls, such as a resume after pauseApp, show
		// the existing canvas again and return.
		if (canvas == null) {
			canvas = new MidletCanvas(this);
			loading = new LoadingWidget(this);
			canvas.setScreen(loading);
			Display.getDisplay(this).setCurrent(canvas);
			canvas.repaint();
			loading.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		} else {
			Display.getDisplay(this).setCurrent(canvas);
			canvas.repaint();
			return;
		}
		
		
		// load the signature resource into the string resources
		try{
			// The whole resource is read using available() as its size and transformed by
			// ByteShuffler. It is then loaded as properties into the StringResources singleton,
			// whose keys theme, font and sms_tizer are read later. If this fails, startApp ends
			// and the loading screen stays.
			InputStream sigRes = this.getClass().getResourceAsStream(
				new StringBuffer().append('/').append('s').append('i').append('g').toString());
			if(sigRes != null){
				byte[] arr = new byte[sigRes.available()];
				sigRes.read(arr);
				ByteShuffler shuffler = new ByteShuffler();
				arr = shuffler.shuffle(arr, 0, arr.length);
				arr = shuffler.shuffle(arr, 0, arr.length);
				ByteArrayInputStream bais = new ByteArrayInputStream(arr);
				StringResources.getInstance().load(bais);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		// initilize language
		try { 
			String language = getAppProperty("cf-language");
			StringResources.getInstance().setLanguage(language);
			// Direction 1 is used for "fa" and "ar", and 0 for any other value, including a
			// missing property.
			canvas.setDirection(("fa".equals(language) || "ar".equals(language))?1:0);
		} catch (Exception e) {
			showError("Error in load String resources", e);
		}

		// enable or disable buffer mode
		try {
			bufferMode = "true".equals(getAppProperty("cf-buffermode"));
		} catch (Exception e) {
			showError("Error in set buffer mode", e);
		}	 	

		// load theme
		try { 
			// loadTheme must run before these bounds are set because it replaces innerBox.
			loadTheme();		
			innerBox.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			innerBounds = innerBox.getBounds();
			// Screens are inserted at index getScreenCount() - 1 rather than appended; the loading
			// screen set first stays until LoadingWidget removes it.
			canvas.pushScreen(innerBox, canvas.getScreenCount() - 1);
		} catch (Exception e) {
			showError("Error in initilize inner box", e);
		}	 	

		// create widgets
		try { 
			CharLookup persianLayout = new PersianKeyMap();
			CharLookup defaultLayout = new DefaultLayout();
			if("fa".equals(getAppProperty("cf-language"))){
				layouts = new CharLookup[]{persianLayout, defaultLayout};
			}else{
				layouts = new CharLookup[]{defaultLayout, persianLayout};
			}
			
			controlBar = new KeyboardPanel();
			canvas.pushScreen(controlBar, canvas.getScreenCount() - 1);
			controlBar.addResultListener(new KeyboardListener(this));
			
			//controlbar section
			VirtualKeyboard virtualBox = new VirtualKeyboard(canvas, "\u0641\u0627\u0631\u0633\u06cc");
			EnglishItem englishBox = new EnglishItem(canvas, "English");
			if("fa".equals(getAppProperty("cf-language"))){
				controlBar.addItem(virtualBox);
				controlBar.addItem(englishBox);
			}else{
				controlBar.addItem(englishBox);
				controlBar.addItem(virtualBox);
			}

			// For each of the two codes, the same platform-mapped key code is registered on the
			// canvas and stored as that arrow's shortcut.
			canvas.registerKeyListener(PlatformFactory.getPlatformHelper().mapKeyCode(-6), controlBar.getLeftArrow());
			controlBar.getLeftArrow().setShortcut(PlatformFactory.getPlatformHelper().mapKeyCode(-6));
			canvas.registerKeyListener(PlatformFactory.getPlatformHelper().mapKeyCode(-7), controlBar.getRightArrow());
			controlBar.getRightArrow().setShortcut(PlatformFactory.getPlatformHelper().mapKeyCode(-7));

			boolean gridle = "gride".equals(getAppProperty("cf-liststyle"));
			list = new IconGrid();
			canvas.pushScreen(list, canvas.getScreenCount() - 1);
			// The flag is 32 when cf-liststyle is "gride" and 16 otherwise; the same choice is
			// applied again after the first page loads.
			list.setLayoutFlags((gridle)?32:16);			
			list.setIconRenderer(iconManager);
			list.setVisible(false);

			textView = new PagedTextView();
			canvas.pushScreen(textView, canvas.getScreenCount() - 1);
			textView.setVisible(false);

			mobileFlow = new ScrollableList();
			canvas.pushScreen(mobileFlow, canvas.getScreenCount() - 1);
			mobileFlow.setItemHandler(this);
			mobileFlow.setVisible(false);

			container = new ChildLayoutWidget(this);
			container.setFocusable(true);
			canvas.pushScreen(container, canvas.getScreenCount() - 1);
			container.setVisible(false);
			
			// Only the first line of sms_tizer is shown. If the key is absent, the strip stays empty
			// until a message arrives.
			String txt = StringResources.getInstance().get("sms_tizer");
			tizerBox = new TextItem();
			if(txt != null) {
				String[] params = TextUtils.split(txt, "\n");
				tizerBox.setText(params[0]);
			}
			tizerBox.setCentered(2);
			tizerBox.setBorder(Theme.getInstance().getBorder(4007));
			canvas.pushScreen(tizerBox, canvas.getScreenCount() - 1);
			tizerBox.setVisible(false);
			
			// getVisibleWidget searches in this order. layoutWidgets needs controlBar and tizerBox
			// set, so it runs only now.
			widgets = new Widget[]{list, textView, mobileFlow, container};
			layoutWidgets();
		} catch (Exception e) {
			showError("Error in prapering widgets", e);
		}	
		
		final boolean reload = "xfbook".equals(getAppProperty("cf-mode"));

		// create content manager
		try {
			backwardManager = new BackwardManager(this);
			contentManager = new PageLoader(this, backwardManager);
			contentManager.setResourcePack(new ResourcePack("/xfbook/RES", 10*1024));
		} catch (Exception e) {
			showError("Error in praper content resources", e);
		}
		
		// create backward system
		try { 
			backwardManager.load();
			// Example: in "xfbook" mode with 3 saved screens, peek shows the top one. With 1 entry
			// or fewer, or in any other mode, the history is cleared and the start page is loaded.
			if(!reload || backwardManager.size() <= 1){
				backwardManager.clear();
				justVisible(contentManager.loadPage(contentManager.getStartAction(), null, true));

			}else{
				justVisible(backwardManager.peek());
			}			
			boolean gridle = "gride".equals(getAppProperty("cf-liststyle"));
			list.setLayoutFlags((gridle)?32:16);
		} catch (Exception e) {
			showError("Error in prapering backward system", e);
		}

		// registir xfbook
		final String action = "register";
		try { 
			// The widget returned for the register page is not passed to justVisible, so the
			// current screen stays shown.
			contentManager.loadPage(action, null, true);
		} catch (Exception e) {
			showError("Error in praper xfbook registration", e);
		}
		LoadingWidget.start(loading);
	}

	/**
	 * Prints the trace, then shows a full-canvas text view with the title, the message and
	 * toString, set in place of the current canvas screen.
	 */
	private void showError(String title, Exception ex) {
		ex.printStackTrace();
		final PagedTextView view = new PagedTextView();
		view.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		view.setText(new StringBuffer()
		.append("Description: ")
		.append(title).append("\n")
		.append("Message:")
		.append(ex.getMessage()).append("\n")
		.append(ex.toString())
		.toString());
		canvas.setScreen(view);
	}
	
	public void exit(){
		Display.getDisplay(this).setCurrent(null);
		destroyApp(false);
		notifyDestroyed();
	}

	/**
	 * Counts consecutive theme files from theme0.thm and stops at the first missing index.
	 * Example: theme0 and theme1 present with theme2 absent gives 2.
	 */
	public int getNumberOfTheme() {
		int index = 0;
		InputStream in;
		StringBuffer path = new StringBuffer().append("/theme/theme").append(index).append(".thm");
		try {
			while((in = this.getClass().getResourceAsStream(path
					.toString())) != null) {
				in.close();
				index++;
				
				path.setLength(0);
				path.append("/theme/theme").append(index).append(".thm");
			}
			// Reached only when the loop ends; it is caught at once, so this path and any stream
			// error both return the count so far.
			throw new Exception();
		} catch (Exception e) {
			return index;
		} 
	}

	private void loadTheme() {

		String theme = StringResources.getInstance().get("theme");
		// The theme value is capped at the last theme, so "5" with 3 theme files gives 2. A
		// non-numeric value throws to the caller's catch.
		int index = Math.min((theme == null)? 0: Integer.parseInt(theme), getNumberOfTheme() - 1);

		try { // load font
			String fontValue = StringResources.getInstance().get("font");
			// The shape font is used and installed on the canvas when the font value is absent or
			// "font_cmf"; otherwise SystemFontMetrics stays only in the field.
			if(fontValue == null || "font_cmf".equals(fontValue)) {	
				font = new ShapeTable(new StringBuffer()
					.append("/theme/font").append(index).append(".font")
					.toString());
				canvas.setFont(font);

			} else {
				font = new SystemFontMetrics(); 

			}
		} catch (Exception e) {
			showError("Error in initilize font", e);
		}

		try { // load icons
			String path = new StringBuffer().append("/theme/icons_")
			.append((canvas.getWidth() > 176)?"normal":"small")
			.append(index).append(".png").toString();

			System.out.println(path);
			// Canvases wider than 176 pixels use the normal sheet with 48-pixel tiles, and others
			// use the small sheet with 24-pixel tiles.
			int length = (canvas.getWidth() > 176)?48:24;
			iconManager = new TileSheet(path, length, length);

			Theme t = Theme.getInstance();
			t.load(this.getClass().getResourceAsStream(new StringBuffer().append("/theme/theme").append(index).append(".thm").toString()));
			Image cover = null;
			try {
				cover = Image.createImage("/theme/cover.png");
			} catch (Exception e) {}
			// A missing cover leaves cover null, and the Thumbnail is still built with the theme
			// border.
			innerBox = new Thumbnail(t.getBorder(4015), cover);

		} catch (Exception e) {
			e.printStackTrace();
		} 

	}

	public void pauseApp() {}

	public void destroyApp(boolean unconditional) {
		backwardManager.hideTop();
		backwardManager.save();
	}

	public ActionListener getBackAction() {
		return backAction;
	}

	public BackwardManager getBackwardManager() {
		return backwardManager;
	}

	public TileSheet getIconManager() {
		return iconManager;
	}

	public ActionListener getExitAction() {
		return exitAction;
	}
	public CharLookup[] getLayouts() {
		return layouts;
	}

	/**
	 * @return the listActionListener
	 */
	public ActionListener getListActionListener() {
		return listActionListener;
	}

	public boolean isBufferMode() {
		return bufferMode;
	}

	public IconGrid getList() {
		return list;
	}

	public ScrollableList getMobileFlow() {
		return mobileFlow;
	}

	public IconGrid useList(ItemReader reader, final ActionListener listener) {
		return useList(listener);
	}

	/**
	 * Detaches the listener from the previous call before attaching the new one; passing null only
	 * removes the old one.
	 */
	public IconGrid useList(final ActionListener listener) {
		if(listActionListener != null){
			list.removeActionListener(listActionListener);
		}
		if(listener != null){
			list.addActionListener(listener);
		}
		this.listActionListener = listener;
		return list;
	}

	/**
	 * @return the controlBar
	 */
	public KeyboardPanel getControlBar() {
		return controlBar;
	}

	/**
	 * @return the textView
	 */
	public PagedTextView getTextView() {
		return textView;
	}

	public TextItem getTizerBox() {
		return tizerBox;
	}

	public Widget getContainer() {
		return container;
	}

	/**
	 * Writes the error text into textView without making it visible.
	 */
	public void ErrorHappen(ErrorInfo info) {
		textView.setText(info.toString());
	}
	
	/**
	 * Any failure is printed and returns null, so callers must handle a null image; getThemeImage
	 * does the same under /theme/.
	 */
	public Image getImage(String path) {
		try {
			return Image.createImage("/images/" + path);
		} catch (Exception e) {
			System.out.println("Image not found: " + path);
			return null;
		}
	}

	public Image getThemeImage(String path) {
		try {
			return Image.createImage("/theme/" + path);
		} catch (Exception e) {
			System.out.println("Image not found: " + path);
			return null;
		}
	}

	/**
	 * Hides every entry of widgets except the given one, then shows and focuses it; a null
	 * argument throws IllegalArgumentException.
	 */
	public void justVisible(final Widget component) {
		if (component == null) {
			throw new IllegalArgumentException("null");
		}
		for (int i = 0; i < widgets.length; i++) {
			if (!widgets[i].equals(component)) {
				widgets[i].setVisible(false);
			}
		}
		component.setVisible(true);
		component.requestFocus();
		// The strip is hidden only for textView, because layoutWidgets stretches textView over the
		// strip's area.
		tizerBox.setVisible(!textView.equals(component));
		boolean backAvailable = contentManager.getBackwardManager().size() > 1;
		if (backAvailable) {	
			getControlBar().setLeftGroup(null);
			getControlBar().setListener(getBackAction());
			getControlBar().getLeftArrow().setLabel(StringResources.getInstance().getString("command.back"));
		} else if(getBackAction().equals(getControlBar().getListener())) {
			getControlBar().setLeftGroup(null);
			getControlBar().setListener(null);
			getControlBar().getLeftArrow().setLabel(null);
		}
	}
	
	public Widget getVisibleWidget() {
		for (int i = 0; i < widgets.length; i++) {
			if (widgets[i].isVisible()) {
				return widgets[i];
			}
		}
		return null;
	}

	/**
	 * Canvases 176 pixels wide or narrower always get 16; wider ones follow cf-liststyle.
	 */
	public int getListMode() {
		if(canvas.getWidth() <= 176)return 16;
		boolean gridle = "gride".equals(getAppProperty("cf-liststyle"));
		return (gridle)?32:16;
	}
	
	public MainCanvas getCanvas() {
		return canvas;
	}

	void layoutWidgets() {
		innerBox.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		innerBounds = innerBox.getBounds();
		if(controlBar != null){
			// The bar is 10 shorter than its preferred height unless the canvas font is
			// SystemFontMetrics. Example: preferred 40 with the shape font gives 30, placed at the
			// bottom.
			int height = controlBar.getPreferredSize().getHeight() - 
				((canvas.getFont() instanceof SystemFontMetrics)?0:10);
			controlBar.setBounds(
				innerBounds.getX(), 
				innerBounds.getY() + innerBounds.getHeight() - height, 
				innerBounds.getWidth(), 
				height);
			
			tizerBox.setBounds(innerBounds.getX(), innerBounds.getY(), innerBounds.getWidth(), tizerBox.getPreferredSize().getHeight() - 2);
			
			// Example: height 320, bar 30, keyboard item hidden and strip 20 give 270, with the
			// content starting at y 20.
			int lh = innerBounds.getHeight() - 
				height - ((controlBar.currentItem() == null || !controlBar.currentItem().isVisible())?0:controlBar.currentItem().getHeight()) 
				- tizerBox.getHeight();
			
			for (int i = 0; i < widgets.length; i++) {
				widgets[i].setBounds(
					innerBounds.getX(), 
					innerBounds.getY() + tizerBox.getHeight(), 
					innerBounds.getWidth(), 
					lh);
			}
			// textView starts at the top and also takes the strip's height, 290 in the example
			// above.
			textView.setBounds(
				innerBounds.getX(), 
				innerBounds.getY(), 
				innerBounds.getWidth(), 
				lh + tizerBox.getHeight());
		}
	}
	
}
