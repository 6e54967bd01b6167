/*
 * Ties one game connection's Netty channel to a CommunicationHandler. Incoming ClientMessages are
 * passed to onNetNewMessage, outgoing ServerMessages are written to the channel, and both a
 * channel close and a caught exception close the connection and report onNetClose. The
 * CommunicationHandler is attached after construction through setHandler and must be set before
 * the first message arrives. The remote IP is read once, when the object is built.
 */
package mirolor.net;

import mirolor.communication.ClientMessage;
import mirolor.communication.ServerMessage;

import java.net.InetSocketAddress;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

public final class NetConnectionHandler extends SimpleChannelHandler {
	private final Channel channel;
	private final String ipAddress;
	private CommunicationHandler handler;
	
	/**
	 * Constructor for NetConnectionHandler.
	 * @param channel The Netty Channel that represents this connection.
	 */
	public NetConnectionHandler(Channel channel) {
		this.channel = channel;
		// Assumes the remote address is an InetSocketAddress; only the text form of its IP is
		// kept, for getIpAddress.
		this.ipAddress = ((InetSocketAddress) channel.getRemoteAddress()).getAddress().getHostAddress();
	}
	
	/**
	 * Close the connection corresponding to this handler (from the server-end).
	 */
	public void close() {
		if(channel.isOpen()) {
			// Writing an empty buffer and closing in its completion listener lets writes already
			// queued go out before the channel closes.
			channel.write(ChannelBuffers.EMPTY_BUFFER).addListener(ChannelFutureListener.CLOSE);
		}
	}
	
	private void requestClose(String reason) {
		this.close();
		if(this.handler != null) this.handler.onNetClose(reason);
	}
	
	@Override
	public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
		this.requestClose("disconnected by user");
	}
	
	/**
	 * Sends the specified server message to the connected client.
	 * @param msg The message to send.
	 */
	public void send(ServerMessage msg) {
		// When the channel is not writable, the message is dropped rather than queued.
		if(channel.isWritable()) {
			channel.write(msg);
		}
	}
	
	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
		if(e.getMessage() instanceof ClientMessage) {
			this.handler.onNetNewMessage((ClientMessage) e.getMessage());
		}
	}
	
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		this.requestClose("disconnected by user");
	}
	
	public CommunicationHandler getHandler() {
		return handler;
	}
	
	public void setHandler(CommunicationHandler handler) {
		this.handler = handler;
	}
	
	public String getIpAddress() {
		return this.ipAddress;
	}
	
	public static interface CommunicationHandler {
		public void onNetNewMessage(ClientMessage msg);
		public void onNetClose(String reason);
	}
}
