/*
 * Decodes incoming client frames in three stages (length header, type, payload) into ClientMessage
 * objects. ReplayingDecoder checkpoints let a frame split across reads resume at the stage where
 * bytes ran out. One ClientMessage is filled per frame and replaced once it has been returned.
 */
package mirolor.net.codec;

import mirolor.communication.ClientMessage;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.replay.ReplayingDecoder;

public final class ClientMessageDecoder extends ReplayingDecoder<ClientMessageDecoder.DecodingState>
{
	protected enum DecodingState
	{
		LENGTH,
		TYPE,
		PAYLOAD
	}
	
	private static final Exception invalidLengthException = new Exception("invalid length");
	
	private ClientMessage msg;
	
	
	public ClientMessageDecoder()
	{
		this.reset();
	}

	
	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer, DecodingState state) throws Exception
	{
		// A closed channel ends decoding by throwing the shared exception.
		if (!channel.isOpen()) {
			throw invalidLengthException;
		}
		
		// Read length
		switch (state) {
			case LENGTH:
				byte[] aLen = new byte[ClientMessage.HEADER_LENGTH];
				buffer.readBytes(aLen);
				int iLen = Base64Encoding.decodeInt(aLen);
				
				// The declared length covers the type field plus the payload, so it must be at
				// least TYPE_LENGTH and no more than 1024.
				if (iLen < ClientMessage.TYPE_LENGTH || iLen > 1024) {
					throw invalidLengthException;
				}
				else {
					// The payload is iLen minus TYPE_LENGTH bytes, and is empty when the two are
					// equal.
					this.msg.setPayload(new byte[iLen - ClientMessage.TYPE_LENGTH]);
					checkpoint(DecodingState.TYPE);
				}
				// intentionally not breaking here
	
			// Read type
			case TYPE:
				byte[] aType = new byte[ClientMessage.TYPE_LENGTH];
				buffer.readBytes(aType);
				int iType = Base64Encoding.decodeInt(aType);
				
				this.msg.setType(iType);
				checkpoint(DecodingState.PAYLOAD);
				// intentionally not breaking here
	
			// Read payload
			case PAYLOAD:
				buffer.readBytes(this.msg.getPayload());
				
				try {
					// The filled message is returned before the finally block swaps in a fresh
					// one.
					return this.msg;
				}
				finally {
					this.reset();
				}
	
			default:
				throw invalidLengthException;
		}
	}
	

	private void reset()
	{
		// Setting the state back to LENGTH makes the next frame start at its header.
		checkpoint(DecodingState.LENGTH);
		this.msg = new ClientMessage();
	}
}
