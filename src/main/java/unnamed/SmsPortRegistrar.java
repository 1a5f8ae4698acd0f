/*
 * Registers an SMS push connection and starts a listener on the port stored in the string
 * resources. Registration is skipped when the connection is already listed or sms_receive is
 * stored as "false". The stream is not read, and null is returned.
 */
package unnamed;

import contactframe.StringResources;

import java.io.DataInputStream;

import javax.microedition.io.PushRegistry;

/**
 * Registers an Sms port to listen for Sms messages.
 */
public class SmsPortRegistrar extends AbstractSectionReader {

	public final Widget readItem(DataInputStream in, Object itemData)
	{
		// A missing or non-numeric SMS-Port property makes parseInt throw.
		int proposedPort = Integer.parseInt(getDispatcher().getMidlet().getAppProperty("SMS-Port"));
		String connection = "sms://:" + proposedPort;
		boolean listed = false;
		String[] connections = PushRegistry.listConnections(false);
		for (int i = 0; i < connections.length; i++) {
			if (connection.equals(connections[i])) {
				listed = true;
				break;
			}
		}
		if (!"false".equals(StringResources.getInstance().get("sms_receive")) && !listed) {
			// try up to 10 ports above the proposed one
			int mod = 0;
			// With a proposed port of 5000, ports 5000 to 5009 are tried; the first one that
			// registers is stored and saved.
			while (mod < 10) {
				try {
					String portStr = "sms://:" + (proposedPort + mod);
					PushRegistry.registerConnection(portStr, "contactframe.ContactFrameMidlet", "*");
					StringResources.getInstance().put("proper_receive_port", Integer.toString(proposedPort + mod));
					StringResources.getInstance().put("sms_receive", "true");
					StringResources.getInstance().saveToRecordStore();
					break;
				} catch (Exception e) {
					e.printStackTrace();
					mod++;
				}
			}
		}
		// The stored port may come from an earlier run, so the listener also starts when nothing
		// was registered this time.
		if (StringResources.getInstance().get("proper_receive_port") != null) {
			SmsListener listener = new SmsListener(Integer.parseInt(StringResources.getInstance().get("proper_receive_port")));
			listener.setListener(this);
			listener.startListening();
		}
		return null;
	}
}
