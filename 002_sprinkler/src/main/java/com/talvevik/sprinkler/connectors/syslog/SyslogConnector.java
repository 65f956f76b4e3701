package com.talvevik.sprinkler.connectors.syslog;

import com.talvevik.sprinkler.connectors.AbstractConnector;
import com.talvevik.sprinkler.core.model.LogEvent;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.regex.PatternSyntaxException;

/**
 * Sends each event as one UDP datagram to the configured hostname and port. No keyed state is
 * kept, so the map methods do nothing.
 */
public final class SyslogConnector extends AbstractConnector {

	// Datagram socket
	private DatagramSocket datagramSocket;

	// Destination address the log packets are sent to
	private SocketAddress clientAddress;
	private String ipAddress;
	private int port;

	public void prepareConnector() throws SocketException,
			UnknownHostException, PatternSyntaxException, Exception {

		// Create socket
		datagramSocket = new DatagramSocket();
		ipAddress = (String) getConnectorConfig().getProperty("hostname");
		port = Integer.parseInt((String) getConnectorConfig().getProperty(
				"port"));
		// InetSocketAddress resolves the hostname when it is built, so a changed address is only
		// picked up when prepareConnector runs again.
		clientAddress = new InetSocketAddress(ipAddress, port);
	}

	public void writeLog(LogEvent logEvent) {

		try {
			if (checkWriteLog(logEvent)) {
				 /*
				 * The message which is to be sent through datagram packet will be a byte array.
				 * The content of byte array will be the formatted message (logEvent message).
				 * Get the formatted message of the event,
				 * Then create datagram packet with a byte array created from formatted message,
				 * length of the byte array, and address of the server
				 */
				byte[] bytes = logEvent.getFormattedMessage().getBytes();
				DatagramPacket packet = new DatagramPacket(bytes, bytes.length,
						clientAddress);
				// UDP gives no delivery confirmation. A send failure is only printed, and the
				// event is lost.
				datagramSocket.send(packet);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void shutdownConnector() {

		if (datagramSocket != null) {
			datagramSocket.close();
		}
	}

	@Override
	public void addInMap(String key, Object value) {
	}

	@Override
	public void removeFromMap(String key) {

	}

	@Override
	public boolean checkExistInMap(String key) {

		return false;
	}

	@Override
	public Object getFromMap(String key) {

		return null;
	}

}
