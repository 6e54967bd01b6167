/*
 * Sends the user's credits as a string with ".0" appended, so a balance of 150 goes out as the
 * string "150.0" rather than as an int field.
 */
package mirolor.communication.messages.outgoing.inventory.purse;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.users.User;

public class CreditBalanceMessageComposer {
    public static final ServerMessage compose(User user) {
        ServerMessage msg = ServerMessage.create(EServerMessage.CreditBalance);
        msg.appendStr(String.valueOf(user.credits) + ".0");
        return msg;
    }
}
