package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;

import contactframe.StringResources;

/**
 * Reads the page "register" (the number to register with) and asks the user whether to register
 * by SMS; a SubmitListener sends it and this handler shows the outcome.
 */
public final class SmsHandler extends BaseLoader implements Runnable {
	private String number;
	private DialogScreen dialog;
	private boolean success;

	public final Widget readItem(DataInputStream in, Object pageRef) throws IOException {
		StringResources res = StringResources.getInstance();
		number = in.readUTF();
		dialog = new DialogScreen(res.getString("message"), res.getString("register.question"), 0x24, null,
				res.getString("yes"), res.getString("no"));
		dialog.addActionListener(new SubmitListener(this));
		show();
		return null;
	}

	private void show() {
		dialog.show(getDispatcher().getMidlet().getCanvas(), getDispatcher().getMidlet().getVisibleWidget());
	}

	/** SmsSender's report, handed to the user interface's thread. */
	final void sent(boolean success) {
		this.success = success;
		Display.getDisplay(getDispatcher().getMidlet()).callSerially(this);
	}

	/** Replaces the wait dialog with the result. */
	public final void run() {
		StringResources res = StringResources.getInstance();
		dialog.setShown(false);
		dialog = new DialogScreen(res.getString("message"),
				res.getString(success ? "register.done" : "register.failed"), 0x20, null, res.getString("ok"), null);
		show();
	}

	static String getNumber(SmsHandler handler) {
		return handler.number;
	}

	static DialogScreen getDialog(SmsHandler handler) {
		return handler.dialog;
	}

	static DialogScreen setDialog(SmsHandler handler, DialogScreen dialog) {
		return handler.dialog = dialog;
	}
}
