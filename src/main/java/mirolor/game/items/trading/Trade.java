/*
 * Runs a two-party item trade between sessions. create only proceeds when both sessions share a
 * room instance and neither already holds a "trade" value; it then builds two TradePartner
 * objects, which register the trade on their sessions, and sends the open message. Offer changes
 * go through update, which withdraws both acceptances and rebroadcasts both item lists. complete
 * moves items only when both sides have accepted and confirmed and every offered item is still in
 * its owner's inventory, and end then clears both partners. send delivers every message to both
 * sessions.
 */
package mirolor.game.items.trading;

import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.inventory.trading.TradingCloseByUserMessageComposer;
import mirolor.communication.messages.outgoing.inventory.trading.TradingCompletedMessageComposer;
import mirolor.communication.messages.outgoing.inventory.trading.TradingItemListMessageComposer;
import mirolor.communication.messages.outgoing.inventory.trading.TradingOpenMessageComposer;
import mirolor.core.Logger;
import mirolor.sessions.Session;

public final class Trade
{
    /**
     * Both partners stay null until initialize runs, and every other instance method dereferences
     * them, so initialize must come first; create guarantees this.
     */
    private TradePartner partner1 = null;
    private TradePartner partner2 = null;

    /**
     * Private so that instances only come from create, after its room and existing-trade checks.
     */
    private Trade()
    {
    }

    public void initialize(TradePartner partner1, TradePartner partner2)
    {
        this.partner1 = partner1;
        this.partner2 = partner2;

        send(TradingOpenMessageComposer.compose(partner1, partner2));
    }

    /**
     * A null closedBy means a finished trade and sends the completed message; a session means that
     * user closed it, and the close message carries that user's partner. Partners are cleared
     * before either message is sent.
     */
    public void end(Session closedBy)
    {
        partner1.clear();
        partner2.clear();

        if (closedBy == null)
        {
            send(TradingCompletedMessageComposer.compose());
        }
        else
        {
            send(TradingCloseByUserMessageComposer.compose(get(closedBy)));
        }
    }

    /**
     * Matches by session reference, not by user; a session on neither side gives null.
     */
    public TradePartner get(Session session)
    {
        if (partner1.getSession() == session)
        {
            return partner1;
        }

        if (partner2.getSession() == session)
        {
            return partner2;
        }

        return null;
    }

    public void complete()
    {
        // Each partner's confirm calls this, so the first confirmer returns here and only the
        // second one reaches the transfer.
        if (!bothAccepted() || !bothConfirmed())
        {
            return;
        }

        // Both offers are checked before anything moves, so a failed check on either side ends the
        // trade with no items transferred on either side.
        if (!partner1.verifyItems() || !partner2.verifyItems())
        {
            Logger.getInstance().warning("Trade", String.format("Unsafe trade between #%d and %d was detected and ended.", partner1.getSession().getUser().id, partner2.getSession().getUser().id));
            end(null);
            return;
        }

        partner1.transferItems(partner2);
        partner2.transferItems(partner1);

        end(null);
    }

    public void update()
    {
        // Any offer change withdraws both acceptances; accept(false) also drops confirmation and
        // broadcasts an accept message for each side before the item list goes out.
        partner1.accept(false);
        partner2.accept(false);

        send(TradingItemListMessageComposer.compose(partner1, partner2));
    }

    public boolean bothAccepted()
    {
        if (partner1.accepted() && partner2.accepted())
        {
            return true;
        }

        return false;
    }

    public boolean bothConfirmed()
    {
        if (partner1.confirmed() && partner2.confirmed())
        {
            return true;
        }

        return false;
    }

    public void send(ServerMessage msg)
    {
        Logger.getInstance().debug("Trade", msg.toString());

        partner1.getSession().send(msg);
        partner2.getSession().send(msg);
    }

    /**
     * Returns null when the room instances differ by reference or either session already has a
     * trade. The partner constructors then set the "trade" key, which makes a second create for
     * either session fail.
     */
    public static Trade create(Session session1, Session session2)
    {
        if (session1.getRoomInstance() != session2.getRoomInstance())
        {
            return null;
        }

        if (session1.has("trade") || session2.has("trade"))
        {
            return null;
        }

        Trade trade = new Trade();
        TradePartner partner1 = new TradePartner(trade, session1);
        TradePartner partner2 = new TradePartner(trade, session2);

        trade.initialize(partner1, partner2);

        return trade;
    }
}
