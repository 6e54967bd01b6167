/*
 * Reads the first byte of a new connection to pick its protocol. A game byte swaps this handler
 * for the message decoder and encoder, starts a session and adds the connection handler. A policy
 * byte answers with the cross-domain policy XML and then closes. Any other byte closes the
 * channel.
 */
package mirolor.net;

import mirolor.net.codec.ClientMessageDecoder;
import mirolor.net.codec.ServerMessageEncoder;
import mirolor.sessions.SessionManager;
import mirolor.util.CrossdomainPolicy;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

public final class NetHandshakeHandler extends FrameDecoder {
	private static final char MSG_MAGIC_GAME = '@';
	private static final char MSG_MAGIC_POLICYFILE = '<';
	
	/**
	 * A frame decoder keeps the input of its channel, so every pipeline gets an instance of its own.
	 */
	public static NetHandshakeHandler getInstance() {
		// Each call builds a new instance.
		return new NetHandshakeHandler();
	}
	
	private NetHandshakeHandler() {}
	
	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
		byte magic = buffer.readByte();
		
		if(magic == MSG_MAGIC_GAME) {
			channel.getPipeline().addLast("decoder", new ClientMessageDecoder());
			channel.getPipeline().addLast("encoder", ServerMessageEncoder.getInstance());
			// After this removal, later input goes to the decoder instead of this handler.
			channel.getPipeline().remove(this);
			
			NetConnectionHandler conn = new NetConnectionHandler(channel);
			SessionManager.getInstance().startSession(conn);
			channel.getPipeline().addLast("handler", conn);
		} else if(magic == MSG_MAGIC_POLICYFILE) {
			byte[] bytes = CrossdomainPolicy.getXml().getBytes();
			
			ChannelBuffer data = ChannelBuffers.buffer(bytes.length);
			data.writeBytes(bytes);
			// The channel closes only once the policy reply has been written.
			channel.write(data).addListener(ChannelFutureListener.CLOSE);
		} else {
			channel.close();
			// Returning null produces no frame for an unrecognised first byte.
			return null;
		}
		
		// Pass the whole buffer, including the magic byte, on to the next handler
		buffer.resetReaderIndex();
		return buffer.readBytes(buffer.readableBytes());
	}
	
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		ctx.getChannel().close();
	}
}
