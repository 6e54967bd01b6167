/*
 * Tracks open connections in a shared channel group: on open, the game server's allowChannel
 * decides whether the channel joins the group or is closed at once, and on close it leaves the
 * group.
 */
package mirolor.net;

import mirolor.ServerInstance;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.group.ChannelGroup;

public final class GroupingHandler extends SimpleChannelHandler {
	private final ChannelGroup group;
	
	public GroupingHandler(ChannelGroup group) {
		this.group = group;
	}

	@Override
	public void channelOpen(ChannelHandlerContext cxt, ChannelStateEvent e) {
		Channel channel = cxt.getChannel();
		if(ServerInstance.get().getGameServer().allowChannel(channel)) {
			group.add(cxt.getChannel());
		} else {
			channel.close();
		}
	}
	
	@Override
	public void channelClosed(ChannelHandlerContext cxt, ChannelStateEvent e) {
		group.remove(cxt.getChannel());
		// Forwarding the close event lets handlers later in the pipeline, such as the connection
		// handler, react to the disconnect.
		cxt.sendUpstream(e);
	}
}
