/*
 * Looks up one of the user's subscriptions by a lower-cased type id read from the request, and
 * replies with a ScrSendUserInfo message. The reply has four fields when there is no match, and
 * seven fields describing the subscription when one is found.
 */
package mirolor.communication.messages.incoming.users;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.users.subscriptions.SubscriptionManager;
import mirolor.game.users.subscriptions.UserSubscription;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class GetSubscriptionDataHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        String subId = request.readStr().toLowerCase();
        UserSubscription sub = null;
        // There is no break, so if several held subscriptions share the type id, the last one in
        // the returned list wins.
        for (UserSubscription held : SubscriptionManager.getInstance().getSubscriptionsForUser(session.getUser().id)) {
            if (held.type.id.equals(subId)) {
                sub = held;
            }
        }

        response.init(EServerMessage.ScrSendUserInfo);

        // For an unmatched id, the reply echoes the filtered id with 0 days, false, and 0 months.
        if(sub == null) {
            response.appendStr(SecurityUtil.filterStr(subId));
            response.appendInt(0);
            response.appendBool(false);
            response.appendInt(0);
        } else {
            // A match writes its id, days left in the month, true, months left, two true flags and
            // the special rights level.
            response.appendStr(sub.type.id);
            response.appendInt(sub.getDaysInMonthLeft());
            response.appendBool(true);
            response.appendInt(sub.getMonthsLeft());
            response.appendBool(true);
            response.appendBool(true);
            response.appendInt(sub.type.specialRightsLevel);
        }

        session.send(response);
    }
}
