package com.talvevik.sprinkler.connectors.socket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLSocket;

/**
 * Accepts TLS clients one at a time on its own thread and registers each client that passes
 * validation under the key line it sent.
 */
public final class ServerSocketListener extends Thread {

	/**
	 * Milliseconds a client has to send its key line before the next client is served
	 */
	private static final int READ_TIMEOUT = 10000;

	private SSLServer sslServer;
	private final ReentrantLock socketLock = new ReentrantLock();
	
	private ConcurrentHashMap<String,SocketChannel> mapSocket;
		
	//constructor	
	public ServerSocketListener(final String ipAddress, final int port,ConcurrentHashMap<String,SocketChannel> mapSocket) throws IOException {
		sslServer = new SSLServer(ipAddress, port);
		this.mapSocket = mapSocket;
	}

	public void run(){
		 while (true) {
		     try {
		    	 // handleRequest runs on this same thread, so a client that is slow to send its
		    	 // key delays the next accept by up to READ_TIMEOUT.
		    	 handleRequest(sslServer.accept());
		     } catch (IOException e) {
		             e.printStackTrace();
		     }
		 }
	}
	   
	
	private void handleRequest(Socket socket) {
		socketLock.lock();
		
		BufferedWriter out = null;
		BufferedReader in = null;
		
		try {
			// A client that sends nothing within READ_TIMEOUT gets a SocketTimeoutException, an
			// IOException, so its socket is closed below.
			socket.setSoTimeout(READ_TIMEOUT);
			out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String input; 
			
			// the first line sent by the client is used as the key of its channel
	        if ((input = in.readLine()) != null) {
				out.write("Welcome");
				out.newLine();
				// "Welcome" stays buffered until the flush inside validateRequest or the one in
				// the failure branch sends it.
				if (validateRequest(input,socket,out)){
					//Validation passed
				  	  out.write("Validation success");
					  out.newLine();
					  out.flush(); 
					  // On success the socket stays open, and its reader and writer now belong to
					  // the channel stored in the map.
					  createSocketAppender(in, out, input);
					  
				}else{
					 // Validation failed
				   	  out.write("Validation failed");
					  out.newLine();
					  out.flush(); 
					  socket.close();
				}	
				
			}
		} catch(IOException ioe)
		{
			try {
				socket.close();
			}catch(Exception e){
			}
		    System.err.println(ioe.getMessage());
		}
		finally {
		      /**
	            *  The unlock method call must be in a finally to insure it
	            *  is always called.
	            */
		   socketLock.unlock();
		}
	}

	private void createSocketAppender(BufferedReader in,
			BufferedWriter out, String input) {
		try{
		  	 SocketChannel channel = new SocketChannel(in,out); 
		  	 // A client that reconnects with the same key replaces its earlier channel, which is
		  	 // closed so only one channel stays open per key.
		  	 SocketChannel replaced = mapSocket.put(input,channel);
		  	 if (replaced != null) {
		  		 replaced.close();
		  	 }
		  	 
		}catch(Exception e){
			e.printStackTrace();
		}		
		
	}

	/**
	 * The client's certificate, which the TLS handshake checked against the trust store, must
	 * name the key it asks for as its common name.
	 */
	private boolean validateRequest(String input,Socket socket,BufferedWriter out) throws IOException {
		// getPeerPrincipal throws SSLPeerUnverifiedException, an IOException, when the peer gave
		// no certificate. The match is exact: key "42billing" needs a principal of exactly
		// "CN=42billing", so a name with further parts such as "CN=42billing,O=x" fails.
		if (!((SSLSocket) socket).getSession().getPeerPrincipal().getName().equals("CN=" + input)) {
			return false;
		}
		out.write("Validated");
		out.newLine();
		out.flush();
		
		return true;
	}
	
	
}
