/*
 * Named integer ids for outgoing server messages, grouped loosely by feature: session, rooms,
 * items, catalog, messenger, trading, jukebox, wired and quests. A sender passes one of them as
 * the type of a ServerMessage, whose header() encodes that type into two characters with
 * Base64Encoding ahead of the payload.
 */
package mirolor.communication;

/**
 * Interface fields are implicitly public static final compile-time constants, so callers inline
 * their values; changing a number means recompiling every class that uses it, not just this one.
 */
public interface EServerMessage {
    /**
     * Ids start at 0 and are sparse: the gaps between numbers have no name here, and declaration
     * order does not follow numeric order everywhere.
     */
    int Hello = 0;
    int SecretKey = 1;
    int UserRights = 2;
    int AuthenticationOK = 3;
    int UserObject = 5;
    int CreditBalance = 6;
    int ScrSendUserInfo = 7;
    int CloseConnection = 18;
    int OpenConnection = 19;
    int Chat = 24;
    int Whisper = 25;
    int Shout = 26;
    int Users = 28;
    int UserRemove = 29;
    int HeightMap = 31;
    int FloorItems = 32;
    int GenericError = 33;
    int UserUpdate = 34;
    int UserBanned = 35;
    int FlatAccessible = 41;
    int YouAreController = 42;
    int YouAreNotController = 43;
    int NoSuchFlat = 44;
    int WallItems = 45;
    int RoomProperty = 46;
    int YouAreOwner = 47;
    int PostItData = 48;
    int Ping = 50;
    int FlatCreated = 59;
    int DoorOtherEndDeleted = 63;
    int DoorNotInstalled = 64;
    int PurchaseError = 65;
    int PurchaseOK = 67;
    int NotEnoughBalance = 68;
    int RoomReady = 69;
    int PurchaseGiftError = 76;
    int ItemAdd = 83;
    int ItemRemove = 84;
    int ItemUpdate = 85;
    int ObjectDataUpdate = 88;
    int DiceValue = 90;
    int Doorbell = 91;
    int ObjectAdd = 93;
    int ObjectRemove = 94;
    int ObjectUpdate = 95;
    int InventoryInsert = 98;
    int InventoryRemove = 99;
    int InventoryUpdate = 101;
    int CatalogIndex = 126;
    int CatalogPage = 127;
    int PresentOpened = 129;
    int FlatAccessDenied = 131;
    int FurniList = 140;
    int PostItPlaced = 145;
    /**
     * Caution (139) is declared after PostItPlaced (145), so reading in line order does not show
     * every id in sequence; search by value before reusing a number.
     */
    int Caution = 139;
    int Notif = 161;
    int RoomStatsTracker = 166;
    int HeightMapUpdate = 219;
    int UserFlatCats = 221;
    int FlatCat = 222;
    int RoomEntryError = 224;
    int UserBadges = 228;
    int Badges = 229;
    int SlideObjectBundle = 230;
    int SessionParams = 257;
    int RoomAdvertisement = 258;
    int UserChange = 266;
    int InitCrypto = 277;
    int RoomForward = 286;
    int DisconnectReason = 287;
    int PurchaseNotAllowed = 296;
    int ItemCampaigns = 297;
    int ErrorReport = 299;
    int OneWayDoorStatus = 312;
    int UserTyping = 361;
    int CanCreateRoomEvent = 367;
    int RoomEvent = 370;
    int IgnoreResult = 419;
    int IgnoredUsers = 420;
    int Achievements = 436;
    int AchievementNotification = 437;
    int ActivityPointNotification = 438;
    int UniqueMachineID = 439;
    int RespectNotification = 440;
    int CatalogPublished = 441;
    int NavigatorFrontPageResult = 450;
    int GuestRoomSearchResult = 451;
    int PopularRoomTagsResult = 452;
    int PublicRoomFiles = 453;
    int GuestRoomResult = 454;
    int HomeRoom = 455;
    int RoomInfoUpdated = 456;
    int RoomIconUpdateResult = 457;
    int Favourites = 458;
    int FavouriteChanged = 459;
    int RoomSettingsData = 465;
    int RoomSettingsError = 466;
    int RoomSettingsSaved = 467;
    int RoomSettingsSaveError = 468;
    int FloorHeightMap = 470;
    int RoomEntryInfo = 471;
    int Dance = 480;
    int Wave = 481;
    int CarryObject = 482;
    int UserMottoUpdate = 484;
    int Sleep = 486;
    int UseObject = 488;
    int FlatControllerAdded = 510;
    int FlatControllerRemoved = 511;
    int CanCreateRoom = 512;
    int PlaceObjectError = 516;
    int InfoFeedEnable = 517;
    /**
     * Unlike the rest, this value is written in hexadecimal, but it is still an ordinary int id
     * and goes through header() the same way.
     */
    int Signature = 0x00000539;
    /**
     * The messenger ids start here and drop back below earlier values (12, 13), so the feature
     * groups share one numeric range rather than each having its own block.
     */
    int MessengerInit = 12;
    int FriendListUpdate = 13;
    int NewBuddyRequest = 132;
    int NewInstantMessage = 134;
    int RoomInvite = 135;
    int MessengerError = 260;
    int InstantMessageError = 261;
    int FollowFriendFailed = 349;
    int BuddyRequests = 314;
    int AcceptBuddyResult = 315;
    int RoomInviteError = 262;
    int HabboSearchResult = 435;
    int AvatarEffects = 460;
    int AvatarEffectAdded = 461;
    int AvatarEffectEnabled = 462;
    int AvatarEffectExpired = 463;
    int AvatarEffectSelected = 464;
    /**
     * The trading ids run from 102 through 112 with no gap.
     */
    int TradingYouAreNotAllowed = 102;
    int TradingOtherNotAllowed = 103;
    int TradingOpen = 104;
    int TradingAlreadyOpen = 105;
    int TradingNotOpen = 106;
    int TradingNoSuchItem = 107;
    int TradingItemList = 108;
    int TradingAccept = 109;
    int TradingCloseByUser = 110;
    int TradingConfirmation = 111;
    int TradingCompleted = 112;
    int VoucherRedeemOk = 212;
    int VoucherRedeemError = 213;
    int JukeboxSongDisks = 334;
    int PlayListSongAdded = 335;
    int NowPlaying = 327;
    int JukeboxPlayListFull = 337;
    /**
     * Wardrobe and UserWardrobe, the last constant, both hold 267, so either name produces the
     * same header and a receiver cannot tell them apart by id.
     */
    int Wardrobe = 267;
    int ChangeUserNameResult = 570;
    int CheckUserNameResult = 571;
    int WiredFurniTrigger = 650;
    int WiredFurniAction = 651;
    int WiredFurniCondition = 652;
    int WiredOpen = 653;
    int YouArePlayingGame = 700;
    int GamePlayerValue = 701;
    int Quests = 800;
    int QuestCompleted = 801;
    int Quest = 802;
    int QuestCancelled = 803;
    int FaceBookAuthenticate = 901;
    int FaceBookError = 902;
    int FaceBookAppRequest = 910;
    /**
     * These sound and jukebox ids share the 300s range with the jukebox ids declared above, such
     * as NowPlaying 327 and JukeboxSongDisks 334.
     */
    int SoundSettings = 308;
    int TraxSongInfo = 300;
    int PlayList = 323;
    int UserSongDisksInventory = 333;
    int UserWardrobe = 267;
}
