-- mirolor seed data: what a fresh server needs to start, log in and run its jobs.

-- Request handlers: id = client message id, class = sub-package + class name without "Handler".
-- Ids 2 to 3011 are the ones the source gives (ClientRequestRegistry). The client ids of the other
-- handlers are nowhere in the source: the ids from 3101 on are this server's own and must be
-- changed to match the client build in use (a message id is two Base64 bytes, at most 4095). The
-- stand-in client (stubs/client) uses them as they are here.
INSERT INTO system_requesthandlers (id, class) VALUES
(2,'room.session.OpenPublicRoom'),
(7,'handshake.GetUserInfo'),
(8,'inventory.purse.GetBalanceInfo'),
(23,'roomsettings.DeleteRoom'),
(29,'navigator.CreateGuestRoom'),
(44,'avatar.UpdateOutfit'),
(52,'room.chat.Chat'),
(53,'room.session.LeaveRoom'),
(55,'room.chat.Shout'),
(56,'room.chat.Whisper'),
(59,'room.session.GoToGuestRoom'),
(67,'room.engine.PickupItem'),
(73,'room.engine.MoveFloorItem'),
(75,'room.avatar.Move'),
(79,'room.avatar.LookTo'),
(90,'room.engine.PlaceItem'),
(91,'room.engine.MoveWallItem'),
(93,'room.avatar.Dance'),
(94,'room.avatar.Wave'),
(95,'room.action.KickUser'),
(96,'room.action.AssignRights'),
(97,'room.action.RemoveRights'),
(98,'room.action.LetUserIn'),
(100,'catalog.PurchaseFromCatalog'),
(101,'catalog.GetCatalogIndex'),
(102,'catalog.GetCatalogPage'),
(126,'room.engine.GetRoomContentData'),
(151,'navigator.GetUserFlatCats'),
(155,'navigator.TakeAllRights'),
(206,'handshake.GetSessionParameters'),
(233,'navigator.GetHomeRoom'),
(314,'room.engine.UseObject'),
(315,'handshake.Heartbeat'),
(317,'room.chat.StartTyping'),
(318,'room.chat.StopTyping'),
(319,'users.IgnoreUser'),
(320,'room.action.BanUser'),
(322,'users.UnignoreUser'),
(370,'inventory.achievements.GetAchievements'),
(371,'users.RespectUser'),
(380,'navigator.GetNavigatorFrontpage'),
(382,'navigator.GetPopularRoomTags'),
(384,'navigator.SetHomeRoom'),
(385,'navigator.GetGuestRoom'),
(386,'roomsettings.UpdateRoomIcon'),
(387,'navigator.CanCreateRoom'),
(388,'navigator.GetPublicRoomFiles'),
(390,'room.engine.GetHeightMap'),
(391,'room.session.OpenGuestRoom'),
(392,'room.engine.UseObject'),
(393,'room.engine.UseObject'),
(400,'roomsettings.GetRoomSettings'),
(401,'roomsettings.SaveRoomSettings'),
(404,'inventory.items.GetInventoryItems'),
(415,'handshake.SSOTicket'),
(430,'navigator.GetPopularRooms'),
(431,'navigator.GetTopRatedRooms'),
(434,'navigator.GetOwnRooms'),
(437,'navigator.GuestRoomSearch'),
(438,'navigator.PerformRoomSearchByTags'),
(441,'room.action.KickBot'),
(473,'catalog.GetSpecialCataPages2'),
(484,'avatar.UpdateMotto'),
(3011,'catalog.GetSpecialCataPages'),
(3101,'avatar.ChangeUsername'),
(3102,'avatar.CheckUsername'),
(3103,'avatar.GetWardrobe'),
(3104,'avatar.SaveWardrobeOutfit'),
(3105,'catalog.CanGift'),
(3106,'catalog.PurchaseGift'),
(3107,'catalog.RedeemVoucher'),
(3108,'friendlist.AcceptBuddy'),
(3109,'friendlist.DeclineBuddy'),
(3110,'friendlist.FollowBuddy'),
(3111,'friendlist.FriendsListUpdate'),
(3112,'friendlist.GetBuddyRequests'),
(3113,'friendlist.GetFriendsRooms'),
(3114,'friendlist.GetRoomsWithFriends'),
(3115,'friendlist.InitMessenger'),
(3116,'friendlist.RemoveBuddy'),
(3117,'friendlist.RequestBuddy'),
(3118,'friendlist.SearchUser'),
(3119,'friendlist.SendInstantMessage'),
(3120,'friendlist.SendRoomInvite'),
(3121,'friendlist.VisitFriendsMeetingRoom'),
(3122,'handshake.ClientAction'),
(3123,'handshake.ClientStats'),
(3124,'handshake.InitCrypto'),
(3125,'handshake.Pong'),
(3126,'help.GetHelpCategories'),
(3127,'help.GetTopicsInCategory'),
(3128,'help.InitHelpTool'),
(3129,'help.SearchHelpTopics'),
(3130,'help.SummonGuide'),
(3131,'help.ViewHelpTopic'),
(3132,'infobus.EnterInfobus'),
(3133,'inventory.avatareffect.ApplyEffect'),
(3134,'inventory.avatareffect.EnableEffect'),
(3135,'inventory.badges.GetBadges'),
(3136,'inventory.badges.SetActivatedBadges'),
(3137,'inventory.items.ApplyRoomDecoration'),
(3138,'inventory.trading.AcceptTrade'),
(3139,'inventory.trading.AddItemToTrade'),
(3140,'inventory.trading.CloseTrade'),
(3141,'inventory.trading.CompleteTrade'),
(3142,'inventory.trading.OpenTrade'),
(3143,'inventory.trading.RemoveItemFromTrade'),
(3144,'inventory.trading.UnacceptTrade'),
(3145,'marketplace.MarketplaceCanSell'),
(3146,'marketplace.MarketplaceClaimCredits'),
(3147,'marketplace.MarketplaceGetOffers'),
(3148,'marketplace.MarketplaceGetOwnOffers'),
(3149,'marketplace.MarketplacePostItem'),
(3150,'marketplace.MarketplacePurchase'),
(3151,'marketplace.MarketplaceTakeBack'),
(3152,'moderation.DeletePendingTicket'),
(3153,'moderation.ModBanUser'),
(3154,'moderation.ModCloseTicket'),
(3155,'moderation.ModGetRoomChatlog'),
(3156,'moderation.ModGetRoomTool'),
(3157,'moderation.ModGetRoomVisits'),
(3158,'moderation.ModGetTicketChatlog'),
(3159,'moderation.ModGetUserChatlog'),
(3160,'moderation.ModGetUserInfo'),
(3161,'moderation.ModKickUser'),
(3162,'moderation.ModPerformRoomAction'),
(3163,'moderation.ModPickTicket'),
(3164,'moderation.ModReleaseTicket'),
(3165,'moderation.ModSendRoomAlert'),
(3166,'moderation.ModSendUserCaution'),
(3167,'moderation.ModSendUserMessage'),
(3168,'moderation.SubmitHelpTicket'),
(3169,'navigator.AddFavoriteRoom'),
(3170,'navigator.CanCreateEvent'),
(3171,'navigator.CancelEvent'),
(3172,'navigator.CreateEvent'),
(3173,'navigator.DeleteFavoriteRoom'),
(3174,'navigator.EditEvent'),
(3175,'navigator.GetAdvertisement'),
(3176,'navigator.GetEvents'),
(3177,'navigator.GetFavoriteRooms'),
(3178,'navigator.GetRecentRooms'),
(3179,'navigator.RateGuestRoom'),
(3180,'pets.CheckPetName'),
(3181,'pets.GetPetCommands'),
(3182,'pets.GetPetInfo'),
(3183,'pets.GetPetRaces'),
(3184,'pets.GetPetsInventory'),
(3185,'pets.PickUpPet'),
(3186,'pets.PlacePet'),
(3187,'pets.RespectPet'),
(3188,'quests.AcceptQuest'),
(3189,'quests.FriendRequestQuestComplete'),
(3190,'quests.GetQuests'),
(3191,'quests.OpenQuestTracker'),
(3192,'quests.RejectQuest'),
(3193,'quests.StartCampaign'),
(3194,'quests.StopQuest'),
(3195,'recycler.GetRecyclerRewards'),
(3196,'recycler.RecycleItems'),
(3197,'room.action.RemoveAllRights'),
(3198,'room.engine.DeletePostIt'),
(3199,'room.engine.GetCampaignItems'),
(3200,'room.engine.GetItems'),
(3201,'room.engine.GetObjects'),
(3202,'room.engine.GetRoomDimmerData'),
(3203,'room.engine.GetRoomEntryData'),
(3204,'room.engine.GetStatusUpdate'),
(3205,'room.engine.GetUsers'),
(3206,'room.engine.OpenPostIt'),
(3207,'room.engine.PlacePostIt'),
(3208,'room.engine.SavePostIt'),
(3209,'room.engine.SetObjectData'),
(3210,'room.engine.SwitchRoomDimmerStatus'),
(3211,'room.engine.UpdateRoomDimmer'),
(3212,'room.engine.UseWallItem'),
(3213,'room.items.CloseDice'),
(3214,'room.items.EnterOneWayDoor'),
(3215,'room.items.OpenPresent'),
(3216,'room.items.RedeemExchangeItem'),
(3217,'room.items.SetRandomState'),
(3218,'room.items.SpinWheelOfFortune'),
(3219,'room.items.ThrowDice'),
(3220,'sound.AddJukeboxDisk'),
(3221,'sound.GetJukeboxPlayList'),
(3222,'sound.GetNowPlaying'),
(3223,'sound.GetSongInfo'),
(3224,'sound.GetSoundMachinePlayList'),
(3225,'sound.GetSoundSettings'),
(3226,'sound.GetUserSongDisks'),
(3227,'sound.RemoveJukeboxDisk'),
(3228,'sound.SetSoundSettings'),
(3229,'userdefinedroomevents.UpdateAction'),
(3230,'userdefinedroomevents.UpdateCondition'),
(3231,'userdefinedroomevents.UpdateSnapshots'),
(3232,'userdefinedroomevents.UpdateTrigger'),
(3233,'users.GetGroupBadges'),
(3234,'users.GetIgnoredUsers'),
(3235,'users.GetSubscriptionData'),
(3236,'users.GetUserActivatedBadges'),
(3237,'users.GetUserTags')
;

-- UDP remote commands: "command payload", arguments separated by TAB.
INSERT INTO system_remotecommands (command, class) VALUES
('servcast', 'ServcastCommand'),
('shutdown', 'ShutdownCommand'),
('updatebalance', 'UserBalanceUpdateCommand'),
('updateinventory', 'UserInventoryUpdateCommand');

-- Chat commands, typed in room chat as ":command params". A syntax name starting with '-' may be left out.
INSERT INTO system_chatcommands (command, class, description, required_right, syntax) VALUES
('about', 'core.AboutCommand', 'Shows information about the server.', 'default', NULL),
('help', 'core.HelpCommand', 'Lists the chat commands you may use.', 'default', NULL),
('stats', 'core.StatsCommand', 'Shows system statistics.', 'default', NULL),
('reload', 'admin.ReloadCommand', 'Reloads roles, models, itemdefinitions or catalog.', 'fuse_admin', 'component'),
('servcast', 'admin.ServcastCommand', 'Sends a notice to every online user.', 'fuse_admin', 'message'),
('createvoucher', 'admin.CreateVoucherCommand', 'Creates a credit voucher.', 'fuse_admin', 'credits,-code'),
('roomalert', 'moderation.RoomAlertCommand', 'Alerts every user in this room.', 'fuse_roomalert', 'message'),
('roomkick', 'moderation.RoomKickCommand', 'Kicks every user of a lower role from this room.', 'fuse_kick', '-message'),
('useralert', 'moderation.UserAlertCommand', 'Alerts a user.', 'fuse_alert', 'username,message'),
('userkick', 'moderation.UserKickCommand', 'Kicks a user from the room.', 'fuse_kick', 'username,-message');

INSERT INTO roles (id, name, level) VALUES
(1, 'user', 1),
(2, 'staff', 5),
(3, 'locked', 0);

INSERT INTO role_rights (role_id, `right`) VALUES
(1, 'fuse_login'), (1, 'enable_floodtimeout'),
(2, 'fuse_login'), (2, 'fuse_mod'), (2, 'fuse_alert'), (2, 'fuse_kick'), (2, 'fuse_ban'),
(2, 'fuse_roomalert'), (2, 'fuse_can_enter_any_room'), (2, 'fuse_enter_full_rooms'),
(2, 'fuse_is_any_room_owner'), (2, 'fuse_admin');

-- Users are created outside this server. Each login uses up the user's auth_ticket.
INSERT INTO users (id, username, realname, role_id, registered, figure, gender, motto, credits, pixels, auth_ticket) VALUES
(1, 'alice', 'Alice', 1, '2026-01-01 12:00:00', 'hd-180-1.ch-210-66.lg-270-82.sh-290-91.hr-100-61', 'F', 'Hello', 500, 200, 'alice-ticket'),
(2, 'bob', 'Bob', 2, '2026-01-01 12:00:00', 'hd-180-1.ch-215-66.lg-275-82.sh-295-91.hr-115-61', 'M', 'Staff', 1000, 500, 'bob-ticket'),
(3, 'carol', 'Carol', 1, '2026-01-01 12:00:00', 'hd-600-1.ch-630-66.lg-695-82.sh-725-91.hr-515-61', 'F', 'Hi there', 300, 100, 'carol-ticket');

INSERT INTO system_monitor (onlineusers, onlineusers_peak, roominstances, memusage, dbconnections) VALUES (0, 0, 0, 0, 0);

INSERT INTO roommodels (name, door_x, door_y, door_z, door_rotation, heightmap) VALUES
('model_a', 3, 5, 0, 2, 'xxxxxxxxxxxx\r\nxxxx00000000\r\nxxxx00000000\r\nxxxx00000000\r\nxxxx00000000\r\nxxx000000000\r\nxxxx00000000\r\nxxxx00000000\r\nxxxx00000000\r\nxxxxxxxxxxxx'),
('pub_lobby', 0, 3, 0, 2, 'xxxxxxxxxx\r\nx000000000\r\nx000000000\r\n0000001111\r\nx000001111\r\nx000001111\r\nxxxxxxxxxx');

INSERT INTO navigator_categories (id, name, required_right) VALUES
(1, 'Public rooms', ''),
(2, 'Guest rooms', ''),
(3, 'Staff rooms', 'fuse_mod');

INSERT INTO rooms (id, owner_id, name, description, model_name, files, category_id) VALUES
(1, 0, 'Lobby', 'The hotel lobby', 'pub_lobby', 'lobby', 1);
INSERT INTO rooms (id, owner_id, name, description, model_name, category_id, state, password, tag1, tag2) VALUES
(2, 1, 'Alice''s room', 'Come in', 'model_a', 2, 0, '', 'chill', 'music'),
(3, 2, 'Staff lounge', 'Password please', 'model_a', 3, 2, 'secret', 'staff', NULL),
(4, 2, 'Bob''s office', 'Ring the bell', 'model_a', 2, 1, '', 'office', NULL);

-- The navigator frontpage: a public room and a category.
INSERT INTO navigator_frontpage (id, parent_id, ordernum, name, description, image_type, type, inner_id) VALUES
(1, 0, 1, 'Lobby', 'Meet everyone', 'details', 'room', 1),
(2, 0, 2, 'Guest rooms', 'Rooms of our users', 'internal', 'category', 2);

-- Item definitions. Flags: S floor item, I wall item, C sit, B lay, O stand on, ^ stack on,
-- X roller (1x1 only on top). class names an item class (with or without its "Item" suffix),
-- or a kind without one: Decoration, Trophy, Exchange (redeemed for credits);
-- data is what the class reads: the number of states of a switch, the drinks of a vending
-- machine, the credits of an exchange item, the kind of a decoration.
INSERT INTO itemdefinitions (id, sprite, sprite_id, length, width, height, flags, name, data, class) VALUES
(1, 'chair_basic', 101, 1, 1, 1.0, 'SC', 'Chair', '', NULL),
(2, 'bed_basic', 102, 1, 1, 1.0, 'SB', 'Bed', '', NULL),
(3, 'table_basic', 103, 1, 1, 1.0, 'S^', 'Table', '', NULL),
(4, 'queue_tile1', 104, 1, 1, 0.5, 'SOX^', 'Roller', '', NULL),
(5, 'plate_basic', 105, 1, 1, 0.0, 'SO^', 'Floor plate', '', NULL),
(6, 'edice', 106, 1, 1, 1.0, 'S', 'Dice', '', 'Dice'),
(7, 'bottle', 107, 1, 1, 0.5, 'S', 'Bottle', '', 'SpinningBottle'),
(8, 'lamp_basic', 108, 1, 1, 1.0, 'S', 'Lamp', '2', 'SwitchState'),
(9, 'wall_lamp', 109, 1, 1, 0.0, 'I', 'Wall lamp', '2', 'SwitchState'),
(10, 'teleport_door', 110, 1, 1, 0.0, 'S', 'Teleporter', '', 'Teleporter'),
(11, 'one_way_door', 111, 1, 1, 0.0, 'S', 'One-way door', '', 'OneWayDoor'),
(12, 'fridge', 112, 1, 1, 1.0, 'S', 'Fridge', '1,6,15', 'VendingMachine'),
(13, 'wheel_of_fortune', 113, 1, 1, 0.0, 'I', 'Wheel of fortune', '', 'WheelOfFortune'),
(14, 'post_it', 114, 1, 1, 0.0, 'I', 'Post-it', '', 'PostIt'),
(15, 'roomdimmer', 115, 1, 1, 0.0, 'I', 'Room dimmer', '', 'RoomDimmer'),
(16, 'present_gen1', 116, 1, 1, 0.5, 'S_', 'Present', '', 'PresentBox'),
(17, 'present_gen2', 117, 1, 1, 0.5, 'S_', 'Present', '', 'PresentBox'),
(18, 'CF_10_coin_gold', 118, 1, 1, 0.2, 'S', 'Gold coin', '10', 'Exchange'),
(19, 'wallpaper', 119, 1, 1, 0.0, 'I', 'Wallpaper', 'wallpaper', 'Decoration'),
(20, 'floor', 120, 1, 1, 0.0, 'I', 'Floor', 'floor', 'Decoration'),
(21, 'landscape', 121, 1, 1, 0.0, 'I', 'Landscape', 'landscape', 'Decoration'),
(22, 'wf_trg_walks_on_furni', 122, 1, 1, 0.2, 'S^', 'Wired: walks on', '', 'WiredUserStepsOnItemTrigger'),
(23, 'wf_trg_walks_off_furni', 123, 1, 1, 0.2, 'S^', 'Wired: walks off', '', 'WiredUserStepsOffItemTrigger'),
(24, 'wf_trg_state_changed', 124, 1, 1, 0.2, 'S^', 'Wired: state changed', '', 'WiredUserTogglesItemTrigger'),
(25, 'wf_trg_says_something', 125, 1, 1, 0.2, 'S^', 'Wired: says something', '', 'WiredUserSaysPhraseTrigger'),
(26, 'wf_trg_enter_room', 126, 1, 1, 0.2, 'S^', 'Wired: enters room', '', 'WiredUserEntersRoomTrigger'),
(27, 'wf_trg_periodically', 127, 1, 1, 0.2, 'S^', 'Wired: periodically', '', 'WiredRepeatTrigger'),
(28, 'wf_trg_at_given_time', 128, 1, 1, 0.2, 'S^', 'Wired: at given time', '', 'WiredTimerTrigger'),
(29, 'wf_act_toggle_state', 129, 1, 1, 0.2, 'S^', 'Wired: toggle state', '', 'WiredToggleItemsAction'),
(30, 'wf_act_show_message', 130, 1, 1, 0.2, 'S^', 'Wired: show message', '', 'WiredShowMsgAction'),
(31, 'wf_act_match_to_sshot', 131, 1, 1, 0.2, 'S^', 'Wired: match to snapshot', '', 'WiredRestoreItemsToSnapshotsAction'),
(32, 'wf_act_reset_timers', 132, 1, 1, 0.2, 'S^', 'Wired: reset timers', '', 'WiredResetTimersAction'),
(33, 'wf_act_move_rotate', 133, 1, 1, 0.2, 'S^', 'Wired: move and rotate', '', 'WiredMoveRotateItemsAction'),
(34, 'wf_act_teleport_to', 134, 1, 1, 0.2, 'S^', 'Wired: teleport to', '', 'WiredTeleportToItemsAction'),
(35, 'wf_cnd_trggrer_on_frn', 135, 1, 1, 0.2, 'S^', 'Wired: user on furni', '', 'WiredTriggeringUserOnItemCondition'),
(36, 'wf_cnd_has_furni_on', 136, 1, 1, 0.2, 'S^', 'Wired: furni has furni on', '', 'WiredItemsHaveItemsOnTopCondition'),
(37, 'wf_cnd_furnis_hv_avtrs', 137, 1, 1, 0.2, 'S^', 'Wired: furni has users', '', 'WiredItemsHaveUserCondition'),
(38, 'wf_cnd_match_snapshot', 138, 1, 1, 0.2, 'S^', 'Wired: matches snapshot', '', 'WiredItemsMatchCondition'),
(39, 'wf_cnd_time_more_than', 139, 1, 1, 0.2, 'S^', 'Wired: time more than', '', 'WiredTimerElapsedMoreThanCondition'),
(40, 'wf_cnd_time_less_than', 140, 1, 1, 0.2, 'S^', 'Wired: time less than', '', 'WiredTimerElapsedLessThanCondition'),
(41, 'wf_xtra_random', 141, 1, 1, 0.2, 'S^', 'Wired: random effect', '', 'WiredRandomActionAddon'),
(42, 'wf_xtra_unseen', 142, 1, 1, 0.2, 'S^', 'Wired: unseen effect', '', 'WiredUnusedActionAddon');

-- Some furniture in the users' inventories.
INSERT INTO items (definition_id, owner_id, state, data) VALUES
(1, 1, '0', ''), (3, 1, '0', ''), (6, 1, '0', ''), (8, 1, '0', ''), (9, 1, '0', ''), (14, 1, 'FFFF33', ''),
(1, 2, '0', ''), (12, 2, '0', ''), (15, 2, '', '');

-- Catalog. parent_id -1 marks an index page. One page per layout the page handler writes.
INSERT INTO itemdefinitions (id, sprite, sprite_id, length, width, height, flags, name, data, class) VALUES
(43, 'pet0', 143, 1, 1, 0.0, 'S', 'Dog', '', NULL),
(44, 'avatar_effect1337', 144, 1, 1, 0.0, 'E', 'Effect', '', NULL),
(45, 'trophy_gold', 145, 1, 1, 1.0, 'S', 'Gold trophy', '', 'Trophy');

INSERT INTO catalog_pages (id, parent_id, ordernum, name, required_right, is_category, icon_color, icon_image, layout, headline_image, teaser_image, text1, text2, details, teaser_text) VALUES
(1, -1, 1, 'Frontpage', '', 0, 1, 1, 'frontpage3', 'catalog_frontpage_headline', 'catalog_teaser', 'Welcome to the catalog', 'Have fun shopping', 'Credits buy furniture', ''),
(2, -1, 2, 'Furniture', '', 1, 2, 2, 'default_3x3', '', '', '', '', '', ''),
(3, 2, 1, 'Basics', '', 0, 2, 3, 'default_3x3', 'catalog_basics', '', 'The basics', '', 'Chairs, tables and lamps', ''),
(4, -1, 3, 'Pets', '', 0, 3, 4, 'pets', 'catalog_pets', 'catalog_pets_teaser', 'Adopt a pet', '', '', ''),
(5, -1, 4, 'Spaces', '', 0, 4, 5, 'spaces', 'catalog_spaces', '', 'Wallpapers, floors and landscapes', '', '', ''),
(6, -1, 5, 'Trophies', '', 0, 5, 6, 'trophies', 'catalog_trophies', '', 'Type your inscription', '', 'A trophy for a friend', ''),
(7, -1, 6, 'Recycler', '', 0, 6, 7, 'recycler', 'catalog_recycler', '', 'Recycle furniture', '', '', ''),
(8, 7, 2, 'Recycler info', '', 0, 6, 7, 'recycler_info', 'catalog_recycler', '', 'How it works', '', '', ''),
(9, 7, 1, 'Recycler prizes', '', 0, 6, 7, 'recycler_prizes', '', '', 'The prizes', '', '', ''),
(10, -1, 7, 'Staff', 'fuse_mod', 0, 7, 8, 'default_3x3', '', '', 'Staff only', '', '', '');

INSERT INTO catalog_products (id, page_id, ordernum, code, definition_id, amount, cost_credits, cost_pixels) VALUES
(1, 3, 1, 'chair_basic', 1, 1, 3, 0),
(2, 3, 2, 'table_basic', 3, 1, 4, 0),
(3, 3, 3, 'lamp_basic', 8, 1, 5, 10),
(4, 3, 4, 'teleport_door', 10, 1, 10, 0),
(5, 3, 5, 'post_it', 14, 2, 1, 0),
(6, 3, 6, 'AvatarEffect', 44, 1, 0, 25),
(7, 4, 1, 'Pet', 43, 1, 20, 0),
(8, 5, 1, 'wallpaper', 19, 1, 2, 0),
(9, 5, 2, 'floor', 20, 1, 2, 0),
(10, 5, 3, 'landscape', 21, 1, 2, 0),
(11, 6, 1, 'trophy_gold', 45, 1, 8, 0),
(12, 10, 1, 'CF_10_coin_gold', 18, 1, 0, 0);

INSERT INTO vouchers (code, type, data) VALUES ('WELCOME50', 'credits', '50');

-- Badges (slot 0 = not worn) and avatar effects of the users.
INSERT INTO user_badges (user_id, badge, slot) VALUES
(1, 'ACH_Login1', 1), (1, 'FRIENDS1', 0), (2, 'STAFF', 1);
INSERT INTO user_effects (user_id, effect_id, total_duration) VALUES
(1, 2, 3600);

-- Help tool: topics of type 'important' and 'knownissue' are listed when the tool opens.
INSERT INTO help_categories (id, name) VALUES (1, 'Getting started'), (2, 'Safety');
INSERT INTO help_topics (id, category_id, title, text, type) VALUES
(1, 1, 'How do I make a room?', 'Open the navigator and choose Create room.', 'important'),
(2, 1, 'Why can''t I move?', 'A tile may be blocked by furniture.', ''),
(3, 2, 'Keeping your account safe', 'Never share your password.', 'important'),
(4, 2, 'Rooms load slowly', 'We are working on it.', 'knownissue');

-- Moderation presets for the mod tool.
INSERT INTO moderation_presets (type, text) VALUES
('user', 'Please be nice to other users.'),
('user', 'Do not share personal details.'),
('room', 'This room breaks the rules.');

-- A subscription type, held by bob.
INSERT INTO subscriptions (id, name, price, specialrightslevel) VALUES ('club', 'Club', 20, 3);
INSERT INTO subscription_rights (subscription_id, `right`) VALUES ('club', 'club_member');
INSERT INTO subscription_badges (subscription_id, badge) VALUES ('club', 'CLUB1');
INSERT INTO user_subscriptions (user_id, subscription_id, activated_at, expires_at) VALUES
(2, 'club', '2026-01-01 00:00:00', '2030-01-01 00:00:00');

-- Tags and buddies.
INSERT INTO user_tags (user_id, tag) VALUES (1, 'music'), (1, 'games'), (2, 'staff');
INSERT INTO user_imbuddies (user_id, user2_id, accepted) VALUES (1, 2, 1);
