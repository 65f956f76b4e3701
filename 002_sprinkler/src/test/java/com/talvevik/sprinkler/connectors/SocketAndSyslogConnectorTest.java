/*
 * Runs the TLS socket connector and the syslog connector together on loopback. The test makes a
 * self-signed key pair with keytool and sets it as both key store and trust store for the whole
 * JVM. It then picks free ports and starts the logger with both connectors. It checks the syslog
 * datagram and that an idle client and a client with a wrong key do not block a valid one. Last,
 * it checks that the validated client receives only events for its own key.
 */
package com.talvevik.sprinkler.connectors;

import static com.talvevik.sprinkler.TestConf.alarm;
import static com.talvevik.sprinkler.TestConf.alarms;
import static com.talvevik.sprinkler.TestConf.config;
import static com.talvevik.sprinkler.TestConf.connector;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvevik.sprinkler.core.RuntimeLogInfoImpl;
import com.talvevik.sprinkler.core.Sprinkler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The TLS socket connector (connector 1; one key store made with the JDK's keytool serves the
 * server and, as the certificate of key 9app, its clients) and the syslog connector (connector 2)
 * on this machine's loopback.
 */
public class SocketAndSyslogConnectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void socketClientGetsItsKeysEventsAndSyslogGetsEachEvent() throws Exception {
		File dir = tmp.getRoot(), keyStore = new File(dir, "keystore.p12");
		// The common name 9app matches the key the valid client sends later.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "sprinkler",
				"-keyalg", "RSA", "-dname", "CN=9app", "-validity", "2", "-storetype", "PKCS12", "-keystore",
				keyStore.getPath(), "-storepass", "changeit").inheritIO().start();
		// keytool must exit with 0, or the store used by every TLS socket below would be missing.
		assertEquals(0, keytool.waitFor());
		// The store paths and passwords are set for the whole JVM before any TLS socket is made,
		// so the connector's server and the default client factory share the one self-signed
		// certificate.
		for (String store : new String[] { "javax.net.ssl.keyStore", "javax.net.ssl.trustStore" }) {
			System.setProperty(store, keyStore.getPath());
			System.setProperty(store + "Password", "changeit");
		}
		int port;
		// Binding port 0 and closing at once yields a port that was free a moment ago; the socket
		// connector binds it later.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The 10 second timeout makes receive fail instead of hanging if no datagram arrives.
		DatagramSocket syslog = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		syslog.setSoTimeout(10000);
		config(dir, 1,
				connector(1, 1, true, "com.talvevik.sprinkler.connectors.socket.SocketConnector", "socket", "hostname", "127.0.0.1", "port", "" + port),
				connector(2, 1, true, "com.talvevik.sprinkler.connectors.syslog.SyslogConnector", "syslog", "hostname", "127.0.0.1", "port", "" + syslog.getLocalPort()));
		alarms(dir, "1,1", alarm(10000, 2, null, "%s"));
		new Sprinkler().initLogger(new File(dir, "appLogConfig.xml"), new File(dir, "appLogAlarm.xml"), new HashMap<>());

		Sprinkler.logger.info(new RuntimeLogInfoImpl(9, "u", "ip"), "starts both");
		DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
		syslog.receive(packet);
		// The datagram must end with a tab, "Info", a tab, the message and the platform line
		// separator.
		assertTrue(new String(packet.getData(), 0, packet.getLength()).endsWith("\tInfo\tstarts both" + System.lineSeparator()));

		Socket silent = null;
		// A plain socket that never handshakes or sends. A refused connection is retried every 100
		// ms while the server starts, and the loop gives up on the 50th retry, after about 5
		// seconds.
		for (int i = 0; silent == null; i++) {
			try {
				silent = new Socket("127.0.0.1", port);
			} catch (java.net.ConnectException notYet) {
				if (i == 50) throw notYet;
				Thread.sleep(100);
			}
		}
		// a client that sends nothing holds up the next one only until its read times out
		Socket other = SSLSocketFactory.getDefault().createSocket("127.0.0.1", port);
		// A 20 second read timeout lets this client wait for as long as the silent client holds
		// the server.
		other.setSoTimeout(20000);
		BufferedReader otherIn = new BufferedReader(new InputStreamReader(other.getInputStream()));
		new PrintWriter(other.getOutputStream(), true).println("8app");
		// Key 8app fails: the server sends "Welcome" and "Validation failed", then closes, so the
		// third readLine returns null.
		assertEquals("Welcome|Validation failed|null", otherIn.readLine() + "|" + otherIn.readLine() + "|" + otherIn.readLine());

		Socket client = SSLSocketFactory.getDefault().createSocket("127.0.0.1", port);
		client.setSoTimeout(10000);
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
		new PrintWriter(client.getOutputStream(), true).println("9app");
		// A valid key gets three lines: "Welcome", "Validated" and "Validation success".
		assertEquals("Welcome|Validated|Validation success", in.readLine() + "|" + in.readLine() + "|" + in.readLine());
		Thread.sleep(500);

		Sprinkler.logger.info(new RuntimeLogInfoImpl(8, "u", "ip"), "for another key");
		Sprinkler.logger.info(new RuntimeLogInfoImpl(9, "u", "ip"), "for this key");
		// The first line the client reads is customer 9's event; customer 8's, though logged
		// first, does not come through.
		assertTrue(in.readLine().endsWith("\tInfo\tfor this key"));
	}
}
