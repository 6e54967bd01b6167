/*
 * Represents one side of a Trade: the session, its accepted and confirmed flags, and the items it
 * offers. The constructor marks the session with the "trade" key and the "trd" room status, and
 * clear removes both and refreshes the inventory. accept and confirm drive the Trade's handshake,
 * while addItem and removeItem change the offer and call trade.update, which resets acceptance on
 * both sides.
 */
package mirolor.game.items.trading;

import mirolor.communication.messages.outgoing.inventory.trading.TradingAcceptMessageComposer;
import mirolor.communication.messages.outgoing.inventory.trading.TradingConfirmationMessageComposer;
import mirolor.game.items.EItemFlags;
import mirolor.game.items.InventoryItem;
import mirolor.sessions.Session;

import java.util.ArrayList;
import java.util.List;

public final class TradePartner
{
    private Trade trade;
    private Session session;
    private boolean accepted;
    private boolean confirmed;
    private List<InventoryItem> offer;

    public TradePartner(Trade trade, Session session)
    {
        this.trade = trade;
        this.session = session;
        this.accepted = false;
        this.confirmed = false;
        this.offer = new ArrayList<InventoryItem>(3);

        this.session.set("trade", this.trade);
        this.session.getRoomUser().addStatus("trd");
    }

    public void clear()
    {
        offer.clear();
        session.unset("trade");
        session.getRoomUser().removeStatus("trd");
        session.getItemInventory().refresh();
    }

    /**
     * Withdrawing also clears confirmation, so a changed offer has to be confirmed again. For
     * example, if partner1 has accepted and partner2 calls accept(true), both flags are set and
     * both sessions receive the confirmation prompt.
     */
    public void accept(boolean accept)
    {
        this.accepted = accept;

        if (!accept)
        {
            this.confirmed = false;
        }

        trade.send(TradingAcceptMessageComposer.compose(this));

        if (trade.bothAccepted())
        {
            trade.send(TradingConfirmationMessageComposer.compose());
        }
    }

    /**
     * Sets only this side's flag; complete rechecks acceptance and confirmation on both sides, so
     * a lone confirm transfers nothing.
     */
    public void confirm()
    {
        this.confirmed = true;

        trade.complete();
    }

    public void addItem(InventoryItem item)
    {
        if (this.offer.contains(item))
        {
            return;
        }

        // Only items that allow trade can be offered. Duplicates and rejected items return
        // without resetting acceptances.
        if (!item.is(EItemFlags.ALLOW_TRADE))
        {
            return;
        }

        this.offer.add(item);

        trade.update();
    }

    /**
     * Still calls update when the item was not offered, which resets both acceptances anyway.
     */
    public void removeItem(InventoryItem item)
    {
        this.offer.remove(item);

        trade.update();
    }

    /**
     * Checks only that each offered id is still in this session's inventory; an empty offer
     * passes.
     */
    public boolean verifyItems()
    {
        for (InventoryItem item : offer)
        {
            if (!session.getItemInventory().containsItem(item.id))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes each item by id from this inventory and adds the same object to the other side;
     * complete runs verifyItems on both sides first.
     */
    public void transferItems(TradePartner to)
    {
        for (InventoryItem item : offer)
        {
            session.getItemInventory().removeItem(item.id);
            to.getSession().getItemInventory().addItem(item, true);
        }
    }

    public boolean accepted()
    {
        return accepted;
    }

    public boolean confirmed()
    {
        return confirmed;
    }

    public Trade getTrade()
    {
        return trade;
    }

    public Session getSession()
    {
        return session;
    }

    public List<InventoryItem> getOffer()
    {
        return offer;
    }
}
