/*
 * Handles the answer to a dialog held by SmsHandler. Boolean.TRUE sends an SMS carrying the
 * MIDlet's name, version and vendor, the publish date and the platform name to the handler's
 * number, then replaces the dialog with a please-wait dialog. Any other answer only hides the
 * dialog. The handler is the sender's callback, so it receives the send result.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

import contactframe.StringResources;

final class SubmitListener implements ActionListener {
    private final SmsHandler host;

    SubmitListener(SmsHandler handler) {
        this.host = handler;
    }

    public final void handle(EventData event) {
        // Boolean.TRUE.equals is false for null or a non-Boolean, so those answers hide the dialog
        // just as FALSE does.
        if (Boolean.TRUE.equals(event.getSecond())) {
            try {
                MIDlet midlet = host.getDispatcher().getMidlet();
                PropertyStore props = new PropertyStore();
                props.put("nm", midlet.getAppProperty("MIDlet-Name"));
                props.put("vr", midlet.getAppProperty("MIDlet-Version"));
                props.put("vn", midlet.getAppProperty("MIDlet-Vendor"));
                props.put("pd", StringResources.getInstance().get("publishdate"));
                props.put("pl", PlatformFactory.getPlatformName());
                SmsSender sender = new SmsSender();
                sender.setNumber(SmsHandler.getNumber(host));
                sender.setPort(0);
                sender.setCallback(host);
                sender.setText(props.toText());
                sender.start();
                // The old dialog is hidden before the wait dialog replaces it in the handler, so
                // only one dialog is shown.
                DialogScreen dialog = SmsHandler.getDialog(host);
                dialog.setShown(false);
                SmsHandler.setDialog(host, new DialogScreen(StringResources.getInstance().getString("message"),
                        StringResources.getInstance().getString("pleasewait"), 1,
                        new ImageHolder(host.getDispatcher().getMidlet().getThemeImage("wait.png"))));
                SmsHandler.getDialog(host).show(host.getDispatcher().getMidlet().getCanvas(),
                        host.getDispatcher().getMidlet().getVisibleWidget());
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogScreen dialog = SmsHandler.getDialog(host);
            dialog.setShown(false);
        }
    }
}
