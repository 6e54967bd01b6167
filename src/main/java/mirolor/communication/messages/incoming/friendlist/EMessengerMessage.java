/*
 * Integer ids that the friend-list handlers pass to ServerMessage.init to choose the kind of reply
 * they build. Each constant is a fixed wire value, and the constants are listed out of numeric
 * order, so changing one changes what is sent.
 */
package mirolor.communication.messages.incoming.friendlist;

/**
 * Messenger message ids.
 */
public interface EMessengerMessage {

    public static final int MessengerInit = 12;
    public static final int FriendListUpdate = 13;
    public static final int NewBuddyRequest = 132;
    public static final int NewInstantMessage = 134;
    public static final int RoomInvite = 135;
    public static final int MessengerError = 260;
    public static final int InstantMessageError = 261;
    public static final int FollowFriendFailed = 349;
    public static final int BuddyRequests = 314;
    public static final int AcceptBuddyResult = 315;
    public static final int RoomInviteError = 262;
    public static final int UserSearchResult = 435;
    
}
