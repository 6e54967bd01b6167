/*
 * Maps integer message ids to the handler objects that process them, kept in one static Registry.
 * The static block fills the registry once, when the class initializes. Each handler object is
 * created once and shared by every lookup of its id, so handlers are found, not built per message.
 * get() hands the same registry to callers, and the first call triggers the static block.
 */
package mirolor.communication;

import mirolor.communication.messages.incoming.avatar.UpdateMottoHandler;
import mirolor.communication.messages.incoming.avatar.UpdateOutfitHandler;
import mirolor.communication.messages.incoming.catalog.GetCatalogIndexHandler;
import mirolor.communication.messages.incoming.catalog.GetCatalogPageHandler;
import mirolor.communication.messages.incoming.catalog.GetSpecialCataPages2Handler;
import mirolor.communication.messages.incoming.catalog.GetSpecialCataPagesHandler;
import mirolor.communication.messages.incoming.catalog.PurchaseFromCatalogHandler;
import mirolor.communication.messages.incoming.handshake.GetSessionParametersHandler;
import mirolor.communication.messages.incoming.handshake.GetUserInfoHandler;
import mirolor.communication.messages.incoming.handshake.HeartbeatHandler;
import mirolor.communication.messages.incoming.handshake.SSOTicketHandler;
import mirolor.communication.messages.incoming.inventory.achievements.GetAchievementsHandler;
import mirolor.communication.messages.incoming.inventory.items.GetInventoryItemsHandler;
import mirolor.communication.messages.incoming.inventory.purse.GetBalanceInfoHandler;
import mirolor.communication.messages.incoming.navigator.CanCreateRoomHandler;
import mirolor.communication.messages.incoming.navigator.CreateGuestRoomHandler;
import mirolor.communication.messages.incoming.navigator.GetGuestRoomHandler;
import mirolor.communication.messages.incoming.navigator.GetHomeRoomHandler;
import mirolor.communication.messages.incoming.navigator.GetNavigatorFrontpageHandler;
import mirolor.communication.messages.incoming.navigator.GetOwnRoomsHandler;
import mirolor.communication.messages.incoming.navigator.GetPopularRoomTagsHandler;
import mirolor.communication.messages.incoming.navigator.GetPopularRoomsHandler;
import mirolor.communication.messages.incoming.navigator.GetPublicRoomFilesHandler;
import mirolor.communication.messages.incoming.navigator.GetTopRatedRoomsHandler;
import mirolor.communication.messages.incoming.navigator.GetUserFlatCatsHandler;
import mirolor.communication.messages.incoming.navigator.GuestRoomSearchHandler;
import mirolor.communication.messages.incoming.navigator.PerformRoomSearchByTagsHandler;
import mirolor.communication.messages.incoming.navigator.SetHomeRoomHandler;
import mirolor.communication.messages.incoming.navigator.TakeAllRightsHandler;
import mirolor.communication.messages.incoming.room.action.AssignRightsHandler;
import mirolor.communication.messages.incoming.room.action.BanUserHandler;
import mirolor.communication.messages.incoming.room.action.KickBotHandler;
import mirolor.communication.messages.incoming.room.action.KickUserHandler;
import mirolor.communication.messages.incoming.room.action.LetUserInHandler;
import mirolor.communication.messages.incoming.room.action.RemoveRightsHandler;
import mirolor.communication.messages.incoming.room.avatar.DanceHandler;
import mirolor.communication.messages.incoming.room.avatar.LookToHandler;
import mirolor.communication.messages.incoming.room.avatar.MoveHandler;
import mirolor.communication.messages.incoming.room.avatar.WaveHandler;
import mirolor.communication.messages.incoming.room.chat.ChatHandler;
import mirolor.communication.messages.incoming.room.chat.ShoutHandler;
import mirolor.communication.messages.incoming.room.chat.StartTypingHandler;
import mirolor.communication.messages.incoming.room.chat.StopTypingHandler;
import mirolor.communication.messages.incoming.room.chat.WhisperHandler;
import mirolor.communication.messages.incoming.room.engine.GetHeightMapHandler;
import mirolor.communication.messages.incoming.room.engine.GetRoomContentDataHandler;
import mirolor.communication.messages.incoming.room.engine.MoveFloorItemHandler;
import mirolor.communication.messages.incoming.room.engine.MoveWallItemHandler;
import mirolor.communication.messages.incoming.room.engine.PickupItemHandler;
import mirolor.communication.messages.incoming.room.engine.PlaceItemHandler;
import mirolor.communication.messages.incoming.room.engine.UseObjectHandler;
import mirolor.communication.messages.incoming.room.session.GoToGuestRoomHandler;
import mirolor.communication.messages.incoming.room.session.LeaveRoomHandler;
import mirolor.communication.messages.incoming.room.session.OpenGuestRoomHandler;
import mirolor.communication.messages.incoming.room.session.OpenPublicRoomHandler;
import mirolor.communication.messages.incoming.roomsettings.DeleteRoomHandler;
import mirolor.communication.messages.incoming.roomsettings.GetRoomSettingsHandler;
import mirolor.communication.messages.incoming.roomsettings.SaveRoomSettingsHandler;
import mirolor.communication.messages.incoming.roomsettings.UpdateRoomIconHandler;
import mirolor.communication.messages.incoming.users.IgnoreUserHandler;
import mirolor.communication.messages.incoming.users.RespectUserHandler;
import mirolor.communication.messages.incoming.users.UnignoreUserHandler;
import mirolor.core.Registry;

//The registry holds instances of the RequestHandler's, keyed by Integer, ergo no dynamic class loading.

public final class ClientRequestRegistry
{
    /* REGISTRY + STARTUP CODE */
    private static final Registry<Integer, RequestHandler> registry = new Registry<Integer, RequestHandler>();

    /**
     * Returns the shared registry object itself, so anything registered through it is seen by
     * every caller.
     */
    public static final Registry<Integer, RequestHandler> get()
    {
        return registry;
    }

    //Static initializer.
    static
    {
        // Static initializers run in textual order, so the registry field above is already set
        // when this block starts. Each handler is constructed here, during class initialization. A
        // constructor that throws makes the class fail to initialize and leaves get() unusable.
        registry.register(206, new GetSessionParametersHandler());
        registry.register(415, new SSOTicketHandler());
        
        // No id appears twice in this block. When adding an entry, pick an id not already used, so
        // that each id keeps exactly one handler.
        registry.register(7, new GetUserInfoHandler());
        registry.register(8, new GetBalanceInfoHandler());
        registry.register(44, new UpdateOutfitHandler());
        registry.register(484, new UpdateMottoHandler());

        registry.register(404, new GetInventoryItemsHandler());

        // An id not listed in this block has no entry in the registry.
        registry.register(391, new OpenGuestRoomHandler());
        registry.register(388, new GetPublicRoomFilesHandler());
        registry.register(2, new OpenPublicRoomHandler());
        registry.register(53, new LeaveRoomHandler());

        //Navigator stuff.
        registry.register(151, new GetUserFlatCatsHandler());
        // Ids within a group are not contiguous, and they range from 2 up to 3011, so the registry
        // is keyed by id value.
        registry.register(233, new GetHomeRoomHandler());
        registry.register(380, new GetNavigatorFrontpageHandler());
        registry.register(385, new GetGuestRoomHandler());
        registry.register(430, new GetPopularRoomsHandler());
        registry.register(431, new GetTopRatedRoomsHandler());
        registry.register(434, new GetOwnRoomsHandler());
        registry.register(382, new GetPopularRoomTagsHandler());
        registry.register(437, new GuestRoomSearchHandler());
        registry.register(438, new PerformRoomSearchByTagsHandler());

        // Both handlers here are separate objects. As with every entry, one instance serves all
        // requests carrying its id.
        registry.register(390, new GetHeightMapHandler());
        registry.register(126, new GetRoomContentDataHandler());

        //Room chat...
        registry.register(52, new ChatHandler());
        registry.register(55, new ShoutHandler());
        registry.register(56, new WhisperHandler());

        registry.register(75, new MoveHandler());

        registry.register(387, new CanCreateRoomHandler());
        registry.register(29, new CreateGuestRoomHandler());

        // Keys 400, 386 and 401 each bind their own handler instance. The line order inside the
        // block only decides construction order.
        registry.register(400, new GetRoomSettingsHandler());
        registry.register(386, new UpdateRoomIconHandler());
        registry.register(401, new SaveRoomSettingsHandler());

        //Rights.
        registry.register(96, new AssignRightsHandler());
        // Each register call pairs one id with one newly built object; nothing here links related
        // ids to each other.
        registry.register(97, new RemoveRightsHandler());
        registry.register(155, new TakeAllRightsHandler());

        //Owner and rights holders tools.
        registry.register(95, new KickUserHandler());
        registry.register(320, new BanUserHandler());

        //Home...
        registry.register(384, new SetHomeRoomHandler());
        registry.register(23, new DeleteRoomHandler());

        //Privacy, movement and avatar stuff.
        registry.register(79, new LookToHandler());
        // Several unrelated ids share this group. The grouping and comments are for readers only
        // and do not affect lookup.
        registry.register(317, new StartTypingHandler());
        registry.register(318, new StopTypingHandler());
        registry.register(319, new IgnoreUserHandler());
        registry.register(322, new UnignoreUserHandler());
        registry.register(94, new WaveHandler());
        registry.register(93, new DanceHandler());
        registry.register(98, new LetUserInHandler());

        registry.register(59, new GoToGuestRoomHandler());

        //Roomobj handling.
        registry.register(67, new PickupItemHandler());
        registry.register(73, new MoveFloorItemHandler());
        registry.register(90, new PlaceItemHandler());
        registry.register(91, new MoveWallItemHandler());
        // 392, 393 and 314 each get their own UseObjectHandler. The three ids share a class but
        // not an object, so state held in one instance is not seen through the other ids.
        registry.register(392, new UseObjectHandler());
        registry.register(393, new UseObjectHandler());

        registry.register(371, new RespectUserHandler());

        // Registered apart from the other two UseObjectHandler ids. It binds to 314 just as it
        // would if placed next to them.
        registry.register(314, new UseObjectHandler());

        //Bot kick.
        registry.register(441, new KickBotHandler());
        
        //Heartbeat.
        registry.register(315, new HeartbeatHandler());

        //Catalog stuff...
        registry.register(101, new GetCatalogIndexHandler());
        registry.register(102, new GetCatalogPageHandler());
        registry.register(100, new PurchaseFromCatalogHandler());
        // 3011 is the largest id in the block, far above the others.
        registry.register(3011, new GetSpecialCataPagesHandler());
        registry.register(473, new GetSpecialCataPages2Handler());
        
        //Achievements.
        registry.register(370, new GetAchievementsHandler());
    }
}
