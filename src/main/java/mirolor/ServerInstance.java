/*
 * Owns the server's lifetime and its shared services: properties, SQL database, stats monitor, and
 * the network, session, remote and game layers. create() builds one instance that other code
 * reaches through get(). start() brings services up in dependency order and returns false at the
 * first failure. stop() tears them down largely in reverse and acts only while alive is true. The
 * database, session, game, remote and network getters return null until start() has reached them.
 */
package mirolor;

import mirolor.communication.RequestRegistry;
import mirolor.core.Localization;
import mirolor.core.Logger;
import mirolor.core.PropertiesBox;
import mirolor.core.ShutdownHook;
import mirolor.core.StatsMonitor;
import mirolor.game.GameManager;
import mirolor.game.chatcommands.ChatCmdRegistry;
import mirolor.net.NetServer;
import mirolor.remote.RemoteCmdRegistry;
import mirolor.remote.RemoteServer;
import mirolor.sessions.SessionManager;
import mirolor.storage.SQLDatabase;

public class ServerInstance
{
    /**
     * Becomes true only at the very end of a successful start() and false again on the first
     * stop(); the console loop polls it.
     */
    private boolean alive = false;
    /**
     * Epoch milliseconds taken when start() finished; while it is still 0, any uptime figure
     * counts from the epoch.
     */
    private long startTime = 0;

    private String propsFile = null; //Path of mirolor.properties (unless set otherwise).
    private PropertiesBox props = null; //Loaded properties (key-value-lists).

    private SQLDatabase db = null; //SQLDB instance.

    private StatsMonitor monitor = null; //Runs statuses updates, etc.

    /* Application layer objects */
    private NetServer server;
    private SessionManager sessionMgr;
    private RemoteServer remoteServer;
    private GameManager gameMgr;
    /* End app layer */

    //Singleton pattern.
    private static ServerInstance instance;

    /**
     * Only stores the path, an empty PropertiesBox and the monitor, then prints a banner; nothing
     * is loaded or opened until start().
     */
    public ServerInstance(String propsFile)
    {
        this.alive = false;
        this.startTime = 0;
        this.propsFile = propsFile;
        this.props = new PropertiesBox();
        this.db = null; //Instantiated in start().
        this.monitor = new StatsMonitor(this);

        System.out.println("1111111111111111111111111111111111111111111");
        System.out.println("1100000000000000000000000000000000000000011");
        System.out.println("1101111            mirolor           1111011");
        System.out.println("1101111111111111111111111111111111111111011");
        System.out.println("1101111  COPYRIGHT (C) 2012 Kai B.  1111011");
        System.out.println("1100000000000000000000000000000000000000011");
        System.out.println("1111111111111111111111111111111111111111111");
        System.out.println();
    }

    /**
     * Loads into the same PropertiesBox that the database and other services already hold. Values
     * copied out once during start(), such as both port numbers, are not reapplied by a later
     * reload.
     */
    public boolean reloadProperties()
    {
        boolean success = props.load(propsFile);
        if (success)
        {
            Logger.getInstance().info("mirolor", String.format("Loaded %d properties.", props.size()));
        }
        else
            Logger.getInstance().warning("mirolor", "Failed loading system properties.");
        return success;
    }

    public boolean start()
    {
        // Forces Info at every start, overriding any level set before it.
        Logger.getInstance().setMinImportance(Logger.ELogLevel.Info); //Restore to default info log level.

        long beginTime = System.currentTimeMillis();
        Logger.getInstance().info("mirolor", "Starting...");

        //Load properties.
        if (!reloadProperties())
            return false;

        //Initialize db.
        db = new SQLDatabase(this.props);
        // A failed connection test ends startup before the query queue or any network listener is
        // opened.
        if (db.test())
        {
            Logger.getInstance().info("SQLDatabase", "Connection successful.");
        }
        else
        {
            Logger.getInstance().warning("SQLDatabase", "Connection failed.");
            return false;
        }

        //Start up SQL query queue.
        if (!db.getQueryQueue().open())
            return false;

        //Start up db connection pool monitor.
        db.getConnMgr().startMonitor();

        //Load the texts shown to users.
        Localization.setLocale(props.get("locale", "en"));

        //Register all request factories.
        RequestRegistry.reload();
        RemoteCmdRegistry.reload();
        ChatCmdRegistry.reload();

        //Initialize session and game managers.
        sessionMgr = SessionManager.getInstance();
        // The game manager is started before either server accepts connections.
        gameMgr = new GameManager(this);
        gameMgr.start();

        //Initialize and start the remote server.
        int remotePortNumber = ServerInstance.get().getProperties().getInt("remote.portnumber", 1338);
        // The port comes from remote.portnumber (default 1338), read through get(), so this object
        // is expected to be the one built by create().
        remoteServer = new RemoteServer(remotePortNumber);
        // All three allowed entries are loopback forms: IPv6, IPv6 with the zone suffix %0, and
        // IPv4.
        remoteServer.addAllowedIp("0:0:0:0:0:0:0:1"); //Localhost (IPv6).
        remoteServer.addAllowedIp("0:0:0:0:0:0:0:1%0");
        remoteServer.addAllowedIp("127.0.0.1");
        if (!this.remoteServer.start())
            return false;

        //Initialize our TCP server.
        int portNumber = props.getInt("net.portnumber", 1337);
        // Game port comes from net.portnumber (default 1337); the blacklist is loaded before
        // start(portNumber) is called.
        server = new NetServer();
        server.reloadBlacklist();
        if (!server.start(portNumber))
            return false;

        // Counters are reset and the peak online count reloaded before the monitor thread starts.
        // Its interval is stats.update.seconds or the monitor's default.
        this.monitor.resetStatistics();
        this.monitor.reloadPeakOnlineUsers();
        this.monitor.setUpdateInterval(props.getInt("stats.update.seconds", StatsMonitor.UPDATE_INTERVAL_SECONDS));
        this.monitor.start();

        //Register shutdown hook.
        Runtime.getRuntime().addShutdownHook(new ShutdownHook(this));

        //Start up...
        this.alive = true;
        // Set last, so the console loop and uptime only ever see a fully started server.
        this.startTime = System.currentTimeMillis();
        Logger.getInstance().info("mirolor", String.format("Started in %d ms.", this.startTime - beginTime));

        return true;
    }

    /**
     * alive is cleared before anything is torn down, so only the first call while alive does any
     * work; a later call returns at once.
     */
    public void stop(String reason)
    {
        if (!this.alive)
            return;
        alive = false;

        Logger.getInstance().info("mirolor", String.format("Entering shutdown sequence... (reason: %s)", reason));

        // Both listeners stop before sessions end and the game manager stops; the game server is
        // closed only after that.
        remoteServer.stop();
        server.stop();

        //End all sessions.
        sessionMgr.shutdown();

        //Shut down game managers.
        gameMgr.stop();

        //Shut down the game server.
        server.close();

        //Shut down StatsMonitor thread.
        monitor.interrupt();
        // Its last snapshot is written before the database connections close.
        try { monitor.join(); } catch (InterruptedException ex) { }
        // Runs after join(), so the monitor thread can no longer write into the cleared counters.
        monitor.resetStatistics();

        //Shut down query queue and connection manager.
        db.getQueryQueue().close();
        db.getConnMgr().closeAll();
        db.getConnMgr().stopMonitor();

        Logger.getInstance().info("mirolor", "Shutdown sequence completed.");
    }

    public String versionString()
    {
        return "mirolor v0.9.5-dev 'Palladium'";
    }

    public boolean alive()
    {
        return alive;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public PropertiesBox getProperties()
    {
        return props;
    }

    public SQLDatabase getDb()
    {
        return db;
    }

    public StatsMonitor getStatsMonitor()
    {
        return monitor;
    }

    public long getMemoryUsage() //Returns in kilobytes.
    {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use, truncated to kilobytes: 3,000,000 bytes in use gives 2929.
        return (runtime.totalMemory() - runtime.freeMemory()) / 1024;
    }

    public NetServer getGameServer()
    {
        return server;
    }

    public SessionManager getSessionMgr()
    {
        return this.sessionMgr;
    }

    public RemoteServer getRemoteServer()
    {
        return this.remoteServer;
    }

    public GameManager getGameMgr()
    {
        return gameMgr;
    }

    //Singleton pattern.
    public static final ServerInstance get()
    {
        // Null until create() has run.
        return instance;
    }

    public static ServerInstance create(String propsFile)
    {
        // Only the first call constructs. create("a") followed by create("b") returns the same
        // instance, which reads "a".
        if (instance == null)
        {
            instance = new ServerInstance(propsFile);
            Logger.getInstance().info("mirolor", instance.versionString());
        }
        return instance;
    }
}
