/*
 * Turns each ServerMessage into an outbound frame made of its type encoded by Base64Encoding, its
 * raw payload and a MSG_EOF end byte. Any other object passes through unchanged. One shared
 * instance is handed out by getInstance.
 */
package mirolor.net.codec;

import mirolor.communication.ServerMessage;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public class ServerMessageEncoder extends OneToOneEncoder
{
	private static final ServerMessageEncoder instance = new ServerMessageEncoder();

	
	public static ServerMessageEncoder getInstance()
	{
		return instance;
	}
	

	private ServerMessageEncoder()
	{
	}
	
	
	public static ChannelBuffer encodeMsg(ServerMessage msg)
	{
		// The buffer is sized as 2 type bytes, plus the payload, plus 1 end byte, so a 5-byte
		// payload gives an 8-byte buffer.
		ChannelBuffer buffer = ChannelBuffers.directBuffer(2 + msg.getPayload().length + 1);
		
		buffer.writeBytes(Base64Encoding.encodeInt(msg.type, 2));
		buffer.writeBytes(msg.getPayload());
		buffer.writeByte(ServerMessage.MSG_EOF); // end byte
		
		return buffer;
	}
	
	
	protected Object encode(ChannelHandlerContext channelHandlerContext, Channel channel, Object msg) throws Exception
	{
		if (msg instanceof ServerMessage)
			return encodeMsg((ServerMessage)msg);
		
		return msg;
	}
}
