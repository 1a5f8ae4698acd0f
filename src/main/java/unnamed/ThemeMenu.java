/*
 * Fills the shared scrollable list with a theme chooser and stores the chosen theme. readItem
 * clears the list and adds one toggle per theme, all in a single ListenerList group, each with its
 * index as hint. It also sets the control bar to back and exit. handle saves the checked toggle's
 * hint as the theme, reloads the resources and shows the restart message.
 */
package unnamed;

import contactframe.ContactFrameMidlet;
import contactframe.StringResources;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Theme menu loader
 */
public final class ThemeMenu extends BaseLoader implements ActionListener
{
	
	public final Widget readItem(DataInputStream in, Object data)
		throws IOException
	{
		if (getDispatcher() == null)
			throw new IllegalStateException("Null manager!");
		ContactFrameMidlet midlet = getDispatcher().getMidlet();
		ScrollableList flow = getDispatcher().getMidlet().getMobileFlow();
		StringResources res = StringResources.getInstance();
		if (flow == null)
			throw new IllegalStateException("Null flow");
		if (in != null)
		{
			// One byte is skipped before the UTF name is read.
			in.readByte();
			setName(in.readUTF());
		}
		flow.removeAll();
		flow.add(new TextItem(res.getString("theme")));
		ListenerList group = new ListenerList();
		String storedTheme = StringResources.getInstance().get("theme");
		// With no stored theme, theme 0 starts checked.
		int activeTheme = (storedTheme == null) ? 0 : Integer.parseInt(storedTheme);
		for (int t = 0, limit = getDispatcher().getMidlet().getNumberOfTheme(); t < limit; t++)
		{
			ToggleButton toggle = new ToggleButton(res.getString("themenumber") + " " + (t + 1), t == activeTheme, group);
			toggle.setStyle(3);
			toggle.addActionListener(this);
			// The hint carries the theme index that handle stores.
			toggle.setHint(Integer.toString(t));
			flow.add(toggle);
		}
		flow.add(new PagedTextView(res.getString("message.restart")));
		flow.add(new Divider(2));

		midlet.getControlBar().setLeftGroup(null);
		midlet.getControlBar().setListener(midlet.getBackAction());
		midlet.getControlBar().getLeftArrow().setLabel(res.getString("command.back"));

		midlet.getControlBar().setRightGroup(null);
		midlet.getControlBar().setRightListener(midlet.getExitAction());
		midlet.getControlBar().getRightArrow().setLabel(res.getString("command.exit"));
		return flow;
	}

	public final void handle(EventData event)
	{
		ToggleButton source = (ToggleButton) event.getFirst();
		// Only a toggle that is now checked changes the theme.
		if (source.isChecked())
		{
			// OK, set new theme
			StringResources res = StringResources.getInstance();
			res.put("theme", source.getHint());
			res.reload();
			DialogScreen dialog = new DialogScreen("Message", res.getString("message.restart"), 34, null, res.getString("ok"), "");
			dialog.positionItem(getDispatcher().getMidlet().getMobileFlow(), 0, 0);
		}
	}
}
