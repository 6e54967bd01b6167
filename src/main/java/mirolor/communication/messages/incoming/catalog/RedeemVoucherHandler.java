/*
 * Redeems a voucher code sent by the user. An unknown code gets VoucherRedeemError with the value
 * 1. A known voucher is deleted, credits are awarded when its type is credits, and VoucherRedeemOk
 * with no payload is sent.
 */
package mirolor.communication.messages.incoming.catalog;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.catalog.VoucherManager;
import mirolor.game.users.UserManager;
import mirolor.game.util.GameUtil;
import mirolor.sessions.Session;

public class RedeemVoucherHandler implements RequestHandler {

    /**
     * These values are used directly as message ids when the response is initialized.
     */
    public static final int VoucherRedeemOk = 212;
    public static final int VoucherRedeemError = 213;

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response){
        String voucherCode = request.readStr();

        // Look up Voucher
        ContentVoucher voucher = VoucherManager.getInstance().getVoucher(voucherCode);
        // For an unknown code, the reply is VoucherRedeemError with the value 1.
        if (voucher == null) {
            response.init(VoucherRedeemError);
            response.appendInt(1);
        } else {
            // Deletion happens before any award; voucher types other than credits are deleted and
            // acknowledged with no award.
            VoucherManager.getInstance().deleteVoucher(voucher.code);

            // Award Credits
            if (voucher.type.equals("credits")) {
                // The data string holds the credit amount; for example, "500" adds 500 to the
                // balance.
                int credits = GameUtil.parseInt(voucher.data);
                session.getUser().credits += credits;
                session.getUser().saveCreditsAndPixels();
                session.sendCreditBalance();
                UserManager.getInstance().logCreditTransaction(
                        session.getUser().id,
                        credits,
                        "Credit voucher (" + voucher.code + ")"
                );
            }

            response.init(VoucherRedeemOk);
        }
        session.send(response);
    }

}
