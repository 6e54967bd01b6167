/*
 * Room avatar driven by a script: it wraps a Bot record, passes chat from other avatars to the
 * script, and writes the bot's identity and position into messages.
 */
package mirolor.game.rooms.bots;

import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomAvatar;
import mirolor.game.rooms.instances.RoomHuman;
import mirolor.util.ScriptHandler;

public class RoomBot extends RoomHuman {
    private Bot bot;
    private ScriptHandler script;

    public RoomBot(Bot bot) {
        this.bot = bot;
        // A script is loaded for each bot instance when it is constructed.
        this.script = ScriptHandler.loadScript("bots/simple");
    }

    public Bot getInfo() {
        return bot;
    }

    @Override
    protected void onChatFromAvatar(RoomAvatar from, String text, boolean isShout) {
        // The shout flag is not passed on; the script receives this bot, the speaker and the text.
        script.call("onChat", this, from, text);
    }

    @Override
    public void serialize(ServerMessage msg) {
        msg.appendInt(bot.id);
        msg.appendStr(bot.name);
        msg.appendStr(bot.motto);
        msg.appendStr(bot.figure);
        msg.appendInt(avatarId);
        msg.appendInt(tile.x);
        msg.appendInt(tile.y);
        msg.appendStr(tile.height);
        msg.appendInt(4);
        msg.appendInt(3);
    }
    @Override
    public String getAvatarKey() {
        // Bot id 7 gives the key "b7".
        return "b" + bot.id;
    }
}
