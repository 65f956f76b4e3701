/*
 * Sends formatted log events to TLS clients over the network. prepareConnector starts a
 * ServerSocketListener thread that fills the shared map with one channel per key line a client
 * sends. writeLog looks up the channel for an event by customer id plus app name and writes the
 * message to it. A failed write drops and closes that channel. prepareConnector must run before
 * any channel can exist.
 */
package com.talvevik.sprinkler.connectors.socket;

import com.talvevik.sprinkler.connectors.AbstractConnector;
import com.talvevik.sprinkler.core.model.LogEvent;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class SocketConnector extends AbstractConnector{

	/**
	 * Shared with the listener thread, which adds and replaces entries while writeLog reads them.
	 */
	private final ConcurrentHashMap<String,SocketChannel> mapSocket = new ConcurrentHashMap<String, SocketChannel>();
	
	@Override
	public void prepareConnector() throws Exception {	
		 String ipAddress = (String)getConnectorConfig().getProperty("hostname");
		 int port = Integer.parseInt((String)getConnectorConfig().getProperty("port"));
		 ServerSocketListener serverSocketListener = new ServerSocketListener(ipAddress, port,mapSocket);
		 serverSocketListener.start();	 
	}

	@Override
	public void writeLog(LogEvent logEvent) {
		
			SocketChannel channel = null;
			try{
			if(checkWriteLog(logEvent) && checkExistInMap(getName(logEvent))){
			  channel = getFromMap(getName(logEvent));
			  BufferedWriter buffWriter = channel.getBufferedWriter();
			  buffWriter.write(logEvent.getFormattedMessage());
			  buffWriter.flush();
			 }
				
			}catch(IOException e){
				// The two-argument remove only drops the entry while it still maps to this
				// channel, so a channel the same client registered again in the meantime is kept.
				e.printStackTrace();
				// the client is gone: its channel is dropped and closed
				mapSocket.remove(getName(logEvent), channel);
				try{
					channel.close();
				}catch(IOException ignore){}
			}
	}

	private String getName(LogEvent logEvent)
	{
		// For customer id 42 and app name "web" this gives "42web", which must equal the key line
		// the client sent.
		return logEvent.getRuntimeLogInfo().getCustomerId()+logEvent.getLogAlarm().getAppName();
	}
	
	@Override
	public void shutdownConnector() {
		
		//nothing to shut down at present
	}

	@Override
	public void addInMap(String key, Object value) {
		this.mapSocket.put(key, (SocketChannel)value);
	}

	@Override
	public void removeFromMap(String key) {
		this.mapSocket.remove(key);
	}

	@Override
	public boolean checkExistInMap(String key) {
		return this.mapSocket.containsKey(key);
	}

	@Override
	public SocketChannel getFromMap(String key) {
		return this.mapSocket.get(key);
	}

}
