package mirolor.net;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

public final class NetServer {
	private ServerBootstrap server;
	private Channel listener;
	private ChannelGroup channels;
	private List<String> blacklist;
	
	public NetServer() {
		this.server = null;
		this.listener = null;
		this.channels = new DefaultChannelGroup();
		this.blacklist = new ArrayList<String>();
	}
	
	/**
	 * Starts the network TCP listener server.
	 * @param port The TCP port to use for the listener.
	 * @return True if started, false if not (already running or security error)
	 */
	public boolean start(int port) {
		// Returns false while started. close() sets server back to null, which allows a restart.
		if(this.server != null) {
			return false;
		}
		
		// Separate cached pools for accepting and for I/O workers.
		ServerBootstrap server = new ServerBootstrap(new NioServerSocketChannelFactory(
				Executors.newCachedThreadPool(),
				Executors.newCachedThreadPool()));
		// One grouper serves all pipelines; it keeps no per-channel state, only the shared group.
		final GroupingHandler grouper = new GroupingHandler(this.channels);
		
		server.setPipelineFactory(new ChannelPipelineFactory() {
			@Override
			public ChannelPipeline getPipeline() throws Exception {
				// The grouper comes first so refused connections are closed before any handshake
				// byte is read.
				ChannelPipeline pipeline = Channels.pipeline(
					grouper,
					NetHandshakeHandler.getInstance()
				);
				return pipeline;
			}
		});
		
		try {
			Channel listener = server.bind(new InetSocketAddress(port));
			if(listener.isOpen()) {
				this.server = server;
				this.listener = listener;
				
				Logger.getInstance().info("NetServer", String.format(
					"Listening for game connections on TCP port %d.", port));
				return true;
			}
		} catch(Exception ex) {}
		
		Logger.getInstance().warning("NetServer", String.format(
				"Could not start listening on TCP port %d! Port is already taken/security error?", port));
		return false;
	}
	
	/**
	 * Stops the server (if running), closing the listener.
	 */
	public void stop() {
		if(this.listener != null) {
			// Only the listener closes. Open connections stay up, and server stays set, so start()
			// keeps returning false until close().
			this.listener.close();
			this.listener = null;
			
			Logger.getInstance().info("NetServer","Closed listener.");
		}
	}
	
	/**
	 * Closes all connections and fully shuts down the server.
	 */
	public void close() {
		// Must follow a successful start, since server is dereferenced below.
		this.stop();
		this.channels.close();
		this.channels.clear();
		
		this.server.releaseExternalResources();
		this.server = null;
	}
	
	/**
	 * Checks the IP blacklist for the specified IP address.
	 * @param address
	 * @return True if found, false if not.
	 */
	public boolean ipIsBlacklisted(String address) {
		// Exact string match, so entries must use the same form as getHostAddress output.
		return this.blacklist.contains(address);
	}
	
	/**
	 * Reloads the in-memory IP blacklist with the IPs stored
	 * in the database.
	 */
	public void reloadBlacklist() {
		// The lock is held across the database query, so blacklistIp adds wait until the reload
		// finishes.
		synchronized (this.blacklist) {
			this.blacklist.clear();
			
			DatabaseResult result = ServerInstance.get().getDb().query("SELECT ip FROM system_ipblacklist");
			while(result.row()) {
				this.blacklist.add(result.getString("ip"));
			}
			result.release();
			
			Logger.getInstance().info("NetMgr", String.format("Reloaded %d blacklisted IP(s).", this.blacklist.size()));
		}
	}
	
	/**
	 * Adds an IP address to the in-memory blacklist and
	 * persists it to the database.
	 * @param address The IP address to blacklist.
	 * @param reason The reason why this IP is blacklisted.
	 */
	public void blacklistIp(String address, String reason) {
		// An address already listed is neither added again nor inserted into the database a second
		// time.
		if(this.ipIsBlacklisted(address)) return;
		synchronized (this.blacklist) {
			this.blacklist.add(address);
		}
		
		// Memory is updated before the database, so the block applies at once even if the insert
		// is slow.
		ServerInstance.get().getDb().execute(new StringBuilder(
				"INSERT INTO system_ipblacklist(ip,timestamp,info) VALUES ('")
			.append(SQLHelper.escape(address)).append("','")
			.append(SQLHelper.getDateTimeStr()).append("','")
			.append(SQLHelper.escape(reason)).append("')")
			.toString());
		
		Logger.getInstance().info("NetServer", String.format(
				"Blacklisted IP address %s (\"%s\").", address, reason));
	}
	
	/**
	 * Checks whether to allow the connection for the specified channel.
	 * It will be denied if the specified IP address is in the
	 * blacklist. Next to that, the amount of connections currently established from
	 * this host is checked:
	 *  => the net.max.per.ip property defines the amount of connections allowed
	 * 
	 * @param channel
	 * @return True if allowed, false if not. (rude?)
	 */
	public boolean allowChannel(Channel channel) {
		InetAddress address = ((InetSocketAddress) channel.getRemoteAddress()).getAddress();
		
		if(this.ipIsBlacklisted(address.getHostAddress())) {
			Logger.getInstance().info("NetServer", String.format(
					"Denying connection request from %s, because this IP is blacklisted.", address.getHostAddress()));
			return false;
		}
		
		int count, limit;
		
		// A limit of 0 or below turns the per-IP limit off.
		limit = ServerInstance.get().getProperties().getInt("net.max.per.ip", 0);
		if(limit <= 0) return true;
		
		count = 0;
		// The new channel is not in the group yet. With a limit of 3, a fourth connection is
		// denied when three from the same host are open.
		for(Channel someChannel : channels) {
			InetAddress someHost = ((InetSocketAddress) someChannel.getRemoteAddress()).getAddress();
			
			if(someHost.equals(address)) {
				count++;
				if(count == limit) {
					Logger.getInstance().info("NetServer", String.format(
							"Denying connection request from %s, because this host already" +
							" has %d open connections. (max)", address.getHostAddress(), count));
					return false;
				}
			}
		}
		
		return true;
	}
	
	private static NetServer instance = new NetServer();
	public static NetServer getInstance() {
		return instance;
	}
}
