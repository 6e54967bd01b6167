/*
 * Builds a recycler rewards reply from fixed values and ignores the request's content: a count,
 * then one fixed-size entry per index, sent back to the requester.
 */
package mirolor.communication.messages.incoming.recycler;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetRecyclerRewardsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        oResponse.init(EServerMessageAlternate.CATALOG_RECYCLER_REWARDS);

        // This count is written before the entries, so it must equal the number of times the loop
        // below runs (5 down to 1).
        int rewardCount = 5;

        oResponse.appendInt(rewardCount);

        // Counts down, so entries go out from index 5 to index 1; each entry is three ints: i, a
        // value chosen by i, then 0 (for example, i = 3 writes 3, 40, 0).
        for (int i = 5; i >= 1; i--) {
            oResponse.appendInt(i);

            if (i <= 1) {
                oResponse.appendInt(0);
            } else if (i == 2) {
                oResponse.appendInt(4);
            } else if (i == 3) {
                oResponse.appendInt(40);
            } else if (i == 4) {
                oResponse.appendInt(200);
            } else if (i >= 5) {
                oResponse.appendInt(2000);
            }

            oResponse.appendInt(0);
        }

        session.send(oResponse);
    }
}
