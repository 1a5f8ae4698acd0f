/*
 * The number, port, text and callback must be set before start. run then opens an SMS connection,
 * sends a single text message, closes the connection and reports the result.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one text SMS on its own thread and reports the outcome to its callback.
 */
public final class SmsSender extends Thread {
	private String number;
	private int port;
	private String text;
	private SmsHandler callback;

	public final void setNumber(String number) {
		this.number = number;
	}

	/** 0 sends to no particular port. */
	public final void setPort(int port) {
		this.port = port;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setCallback(SmsHandler callback) {
		this.callback = callback;
	}

	public final void run() {
		boolean success = false;
		MessageConnection connection = null;
		try {
			connection = (MessageConnection) Connector.open("sms://" + number + (port > 0 ? ":" + port : ""));
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(text);
			connection.send(message);
			// This is reached only after send returns, so any exception leaves success false.
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Errors on close are swallowed so they cannot change the reported result.
			try {
				if (connection != null)
					connection.close();
			} catch (Exception e) {
			}
		}
		// The report runs on this sending thread after the connection is closed; with no callback
		// the result is dropped.
		if (callback != null)
			callback.sent(success);
	}
}
