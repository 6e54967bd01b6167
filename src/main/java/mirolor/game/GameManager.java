/*
 * Gathers the server's game managers in one place: start() fetches each manager's shared instance,
 * loads its data from storage in a fixed order, builds the room manager and navigator from server
 * properties, and hooks wired triggers and subscription rights into session events. stop() shuts
 * the rooms down and then writes out the queued chat log. Until start() has run, every field but
 * the server instance is null.
 */
package mirolor.game;

import mirolor.ServerInstance;
import mirolor.game.access.AccessControl;
import mirolor.game.catalog.Catalog;
import mirolor.game.catalog.VoucherManager;
import mirolor.game.help.HelpTool;
import mirolor.game.items.ItemManager;
import mirolor.game.items.pets.PetManager;
import mirolor.game.messenger.MessengerService;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.moderation.chatlog.ChatlogService;
import mirolor.game.rooms.RoomManager;
import mirolor.game.rooms.items.wired.triggers.WiredUserEntersRoomTrigger;
import mirolor.game.rooms.items.wired.triggers.WiredUserSaysPhraseTrigger;
import mirolor.game.rooms.navigator.RoomEventManager;
import mirolor.game.rooms.navigator.RoomNavigator;
import mirolor.game.users.UserManager;
import mirolor.game.users.achievements.AchievementManager;
import mirolor.game.users.effects.EffectExpirationChecker;
import mirolor.game.users.subscriptions.SubscriptionManager;
import mirolor.sessions.Session;

/**
 * Contains the instances of all managers responsible for the game environment.
 */
public class GameManager
{
	/**
	 * Supplies the properties that set the room worker count and the navigator refresh time in
	 * start().
	 */
	private ServerInstance instance;
	
	// Access control
	private AccessControl accessCtrl;
	
	// Session stuff
	private UserManager userMgr;
	private MessengerService messengerSvc;
	private AchievementManager achievementMgr;
	private SubscriptionManager subscriptionMgr;
	private ModerationCenter moderationCenter;
	private ChatlogService chatlogSvc;
	
	private HelpTool helptool;
	
	// Item related
	private ItemManager itemMgr;
	private PetManager petMgr;
	private Catalog catalog;
	private VoucherManager voucherMgr;
	
	// Room-related stuff
	private RoomManager roomMgr;
	private RoomNavigator navigator;
	private RoomEventManager roomEventMgr;
	
	/**
	 * Only keeps the server instance; no manager is touched until start() is called.
	 */
	public GameManager(ServerInstance instance)
	{
		this.instance = instance;
	}
	
	/**
	 * Create instances of all managers.
	 */
	public void start()
	{
		// Access control
		this.accessCtrl = AccessControl.getInstance();
		this.accessCtrl.reloadUserRoles();
		
		// Session stuff
		this.userMgr = UserManager.getInstance();
		this.messengerSvc = MessengerService.getInstance();
		this.achievementMgr = AchievementManager.getInstance();
		this.achievementMgr.reload();
		this.subscriptionMgr = SubscriptionManager.getInstance();
		this.subscriptionMgr.reload();
		this.moderationCenter = ModerationCenter.getInstance();
		this.moderationCenter.loadPendingTickets();
		this.moderationCenter.getPresetManager().reload();
		this.chatlogSvc = ChatlogService.getInstance();
		// The chat log service queues lines from here on, and stop() writes out whatever is still
		// queued.
		this.chatlogSvc.start();
		
		this.helptool = HelpTool.getInstance();
		this.helptool.reload();
		
		// Item related
		this.itemMgr = ItemManager.getInstance();
		// Item definitions must load before the catalog, because Catalog.reload looks up each
		// product's definition through ItemManager and skips any product whose definition is
		// missing.
		this.itemMgr.reloadDefinitions();
		this.petMgr = PetManager.getInstance();
		this.catalog = Catalog.getInstance();
		this.catalog.reload();
		this.voucherMgr = VoucherManager.getInstance();
		
		// Rooms
		final int numRoomWorkers = this.instance.getProperties().getInt("rooms.workers", Runtime.getRuntime().availableProcessors());
		// The room manager must be created with its worker count before getInstance can return it.
		// If "rooms.workers" is unset, a machine with 8 processors gets 8 workers.
		RoomManager.createInstance(numRoomWorkers);
		this.roomMgr = RoomManager.getInstance();
		this.roomMgr.reloadModels();
		
		final int navigatorRefreshTime = this.instance.getProperties().getInt("rooms.navigator.refreshtime", 5);
		// As with rooms, the navigator is created with its refresh time, 5 unless
		// "rooms.navigator.refreshtime" says otherwise, before it is fetched.
		RoomNavigator.createInstance(navigatorRefreshTime);
		this.navigator = RoomNavigator.getInstance();
		this.navigator.reload();
		// The room data is reloaded first, so the refresh works on the current rooms.
		this.navigator.refresh();
		
		this.roomEventMgr = RoomEventManager.getInstance();
		
		// Ends avatar effects that run out while their users are online.
		new EffectExpirationChecker().start();
		
		// Wired triggers that listen to room chat and room entry.
		Session.onChat.addListener(new WiredUserSaysPhraseTrigger.ChatHook());
		// Event keeps its listeners in a list and accepts the same kind of hook twice, so calling
		// start() again registers a second copy of each hook and it runs twice per event.
		Session.onRoomEnter.addListener(new WiredUserEntersRoomTrigger.RoomEnterHook());
		// Subscriptions add their rights when a user's rights are rebuilt.
		Session.onRebuildRightsList.addListener(new SubscriptionManager.RightsHook());
	}
	
	public void stop()
	{
		// The room manager is shut down and the queued chat lines are written. Calling stop before
		// start throws a NullPointerException because roomMgr is still null.
		this.roomMgr.shutdown();
		this.chatlogSvc.processQueue();
	}
	
	
	/**
	 * This getter and those below return null if start() has not run yet.
	 */
	public AccessControl getAccessControl()
	{
		return this.accessCtrl;
	}
	
	public UserManager getUserMgr()
	{
		return this.userMgr;
	}
	
	public MessengerService getMessengerSvc()
	{
		return this.messengerSvc;
	}
	
	public AchievementManager getAchievementMgr()
	{
		return this.achievementMgr;
	}
	
	public SubscriptionManager getSubscriptionMgr()
	{
		return this.subscriptionMgr;
	}
	
	public ModerationCenter getModerationCenter()
	{
		return this.moderationCenter;
	}
	
	public ChatlogService getChatlogSvc()
	{
		return this.chatlogSvc;
	}
	
	public HelpTool getHelpTool()
	{
		return this.helptool;
	}
	
	public ItemManager getItemMgr()
	{
		return this.itemMgr;
	}
	
	public PetManager getPetManager()
	{
		return this.petMgr;
	}
	
	public Catalog getCatalog()
	{
		return this.catalog;
	}
	
	public VoucherManager getVoucherMgr()
	{
		return this.voucherMgr;
	}
	
	public RoomManager getRoomMgr()
	{
		return this.roomMgr;
	}
	
	public RoomNavigator getNavigator()
	{
		return this.navigator;
	}
	
	public RoomEventManager getRoomEventMgr()
	{
		return this.roomEventMgr;
	}
}
