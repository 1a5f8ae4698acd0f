/*
 * Receives SMS text messages on a port on a background thread and shows the first line of each in
 * the MIDlet's tizer box. The full text is stored under sms_tizer in StringResources and saved to
 * the record store. startListening starts at most one worker, and notifyIncomingMessage calls it,
 * so an incoming message can also start listening. Messages are dropped until setListener supplies
 * the SmsPortRegistrar that leads to the MIDlet.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import contactframe.StringResources;

public final class SmsListener implements Runnable, MessageListener {

	private int port;
	private SmsPortRegistrar listener = null;
	private Thread worker = null;
	private boolean running = true;

	public SmsListener(int port) {
		this.port = port;
	}

	public final void startListening() {
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}
	}

	public final void notifyIncomingMessage(MessageConnection conn) {
		startListening();
	}

	public final void run() {
		running = true;
		MessageConnection msgconn = null;
		try {
			String url = "sms://:" + port;
			msgconn = (MessageConnection) Connector.open(url);
			msgconn.setMessageListener(this);
			while(running) {
				Message msg = msgconn.receive();
				if (msg instanceof TextMessage) {
					if (listener != null) {
						String payload = ((TextMessage) msg).getPayloadText();
						String[] parts = TextUtils.split(payload, "\n");
						listener.getDispatcher().getMidlet().getTizerBox().setText(parts[0]);
						StringResources.getInstance().put("sms_tizer", payload);
						StringResources.getInstance().saveToRecordStore();
					}
				}				
			}
		} catch (Exception ex) {
				ex.printStackTrace();
		}

		if(msgconn != null) {
			try {
				msgconn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void setListener(SmsPortRegistrar listener) {
		this.listener = listener;
	}

}
