package com.talvevik.sprinkler.connectors.socket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * One validated client of the socket connector: the reader and writer of its connection.
 */
public final class SocketChannel {

	/**
	 * Both streams belong to the same client connection.
	 */
	private final BufferedReader bufferedReader;
	private final BufferedWriter bufferedWriter;

	public SocketChannel(BufferedReader in, BufferedWriter out) {
		this.bufferedReader = in;
		this.bufferedWriter = out;
	}

	public BufferedWriter getBufferedWriter() {
		return bufferedWriter;
	}

	/**
	 * Closes the connection
	 */
	public void close() throws IOException {
		// If closing the reader throws, the writer is left open.
		bufferedReader.close();
		bufferedWriter.close();
	}
}
