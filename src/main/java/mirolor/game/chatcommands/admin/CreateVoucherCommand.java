/*
 * Creates a credits voucher from a chat command, using the second parameter as the code, or a
 * random code when that parameter is empty, and tells the caller the code and value.
 */
package mirolor.game.chatcommands.admin;

import mirolor.ServerInstance;
import mirolor.game.catalog.VoucherManager;
import mirolor.game.chatcommands.ChatCommandHandler;
import mirolor.game.util.GameError;
import mirolor.game.util.GameUtil;
import mirolor.sessions.Session;

public class CreateVoucherCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String[] params) throws GameError {
        // Parse arguments
        int credits = GameUtil.parseInt(params[0]);
        
        // Create voucher
        VoucherManager vMgr = ServerInstance.get().getGameMgr().getVoucherMgr();
        String code = params[1].isEmpty() ? vMgr.generateRandomCode() : params[1];

        // Zero or negative amounts throw a GameError before any voucher is created; the amount is
        // stored in string form, e.g. 500 becomes "500".
        if(credits > 0) {
            vMgr.createVoucher(code, "credits", Integer.toString(credits));
            session.sendNotif(String.format("A voucher with code '%s' has been created. Its value is %d credits.", code, credits));
        }
        else
            throw new GameError("invalid credit value specified");
    }
}
