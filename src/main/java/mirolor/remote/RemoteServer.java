package mirolor.remote;

import mirolor.core.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to UDP control packets.
 * A new thread runs during listening.
 * <p>
 * Packet structures are:<br>
 * <code><b><i>command payload</i></b></code><br>
 * ... where payload is optional.
 */
public final class RemoteServer implements Runnable
{
	private static final int PACKET_SIZE = 1024;
	
	private int port;
	private DatagramSocket socket;
	private volatile boolean alive;
	private Thread thread;
	
	private List<String> allowedIps;
	
	private static RemoteServer instance;

	
	public RemoteServer(int port)
	{
		this.port = port;
		
		this.allowedIps = new ArrayList<String>();
	}
	
	/**
	 * Attempts to start the UDP server.
	 * @return <code>true</code> on success,
	 * <code>false</code> on error.
	 */
	public boolean start()
	{
		if (alive) return false;
		
		try {
			this.socket = new DatagramSocket(this.port);
		}
		catch (SocketException ex) {
			Logger.getInstance().error("RemoteServer", String.format("Error binding to UDP/%d.", this.port), ex);
			return false;
		}
		
		this.thread = new Thread(this, new StringBuilder("RemoteServer (UDP/").append(this.port).append(")").toString());
		this.alive = true;
		this.thread.start();
		
		Logger.getInstance().info("RemoteServer", String.format("Listening for remote commands on UDP port %d.", this.port));
		
		return true;
	}
	
	/**
	 * Stops the UDP server.
	 */
	public void stop()
	{
		if (alive) {
			this.alive = false;
			this.thread.interrupt();
			this.socket.close();
		}
	}
	
	
	/**
	 * Adds the specified IP to the list
	 * of allowed IPs.
	 */
	public void addAllowedIp(String ip)
	{
		synchronized (this.allowedIps) {
			this.allowedIps.add(ip);
		}
	}
	
	/**
	 * Removes the specified IP from the list
	 * of allowed IPs.
	 */
	public void removeAllowedIp(String ip)
	{
		synchronized (this.allowedIps) {
			this.allowedIps.remove(ip);
		}
	}
	
	
	@Override
	public void run()
	{
		DatagramPacket packet = new DatagramPacket(new byte[PACKET_SIZE], PACKET_SIZE);
		
		// Listen for packets
		while (this.alive) {
			try {
				// Wait for packet
				packet.setLength(PACKET_SIZE);
				this.socket.receive(packet);
			}
			catch (IOException ex) {
				// Ignore receive errors, e.g. when the socket was closed
				continue;
			}
			
			// Get packet information
			String senderIp = packet.getAddress().getHostAddress();
			
			// IP allowed to issue remote commands?
			if (this.allowedIps.contains(senderIp)) {
				// Get command

				String data = new String(packet.getData(), 0, packet.getLength());
				String[] args = data.split(" ", 2);
				
				handleCommand(args[0], (args.length == 2) ? args[1] : null);
			}
			else {
				// Not allowed... ignore
				Logger.getInstance().warning("RemoteServer",
						String.format("IP '%s' is not allowed to issue remote commands. Command ignored.", senderIp));
			}		
		}
	}
	

	private boolean handleCommand(String cmd, String payload)
	{
		// Find the handler
		RemoteCommandHandler handler = RemoteCmdRegistry.get().lookup(cmd);
		if (handler == null) {
			Logger.getInstance().warning("RemoteServer", String.format("Unknown command '%s'. Command ignored.", cmd));
			return false;
		}
		
		// Call handler
		try {
			handler.handle(payload);
		}
		catch (Exception ex) {
			Logger.getInstance().error("RemoteServer", String.format("Error processing command '%s'. (payload=%s)", cmd, payload), ex);
		}
		
		return true;
	}

	
	public int getPort()
	{
		return this.port;
	}
	
	
	public static final RemoteServer getInstance()
	{
		return instance;
	}
	
	/**
	 * Creates a new instance of the <code>RemoteServer</code> class.
	 */
	public static void createInstance(int port)
	{
		instance = new RemoteServer(port);
	}
}
