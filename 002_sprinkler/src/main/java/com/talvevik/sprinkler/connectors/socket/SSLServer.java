package com.talvevik.sprinkler.connectors.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * TLS server socket of the socket connector; the key store comes from JSSE's
 * javax.net.ssl.keyStore system properties, and every client must present a certificate that
 * the javax.net.ssl.trustStore accepts.
 */
public final class SSLServer {

	private final ServerSocket serverSocket;

	public SSLServer(final String ipAddress, final int port) throws IOException {
		// Backlog of 50, bound to the given host name or literal address. Client certificates are
		// required.
		serverSocket = SSLServerSocketFactory.getDefault().createServerSocket(port, 50, InetAddress.getByName(ipAddress));
		((SSLServerSocket) serverSocket).setNeedClientAuth(true);
	}

	/**
	 * Waits for the next client
	 * @return the connected client's socket
	 */
	public Socket accept() throws IOException {
		// Blocks until a client connects. JSSE performs the TLS handshake on the first read or
		// write, so a client whose certificate is refused fails then, not here.
		return serverSocket.accept();
	}
}
