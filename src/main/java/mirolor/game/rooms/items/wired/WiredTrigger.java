package mirolor.game.rooms.items.wired;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.addons.WiredRandomActionAddon;
import mirolor.game.rooms.items.wired.addons.WiredUnusedActionAddon;
import mirolor.game.util.GameUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for a wired trigger, a message catcher for wired actions.
 */
public abstract class WiredTrigger extends WiredItem {

    /**
     * Time of the last accepted fire; it starts at 0, so the first fire always passes.
     */
    private long lastTime;

    /**
     * Actions run in the current round of the unused-action addon; the round starts over once
     * every stacked action has run.
     */
    private final List<WiredAction> usedActions = new ArrayList<>();

    protected abstract boolean suppliesUser();

    public final void execute(RoomUser user) {
        //Ignore triggers fired within one pulse interval of the last one.
        if ((System.currentTimeMillis() - lastTime) < RoomInstance.PULSE_INTERVAL) {
            return;
        }
        lastTime = System.currentTimeMillis();
        //Flash the trigger.
        flash();
        List<RoomFloorItem> items = getStackedItems();
        boolean useRandomAction = false;
        boolean useUnusedAction = false;
        //Evaluate.
        for (RoomFloorItem item : items) {
            //Condition check, abort if any condition fails.
            if (item instanceof WiredCondition) {
                WiredCondition condition = (WiredCondition) item;
                if (condition.evaluate(user)) {
                    condition.flash();
                } else {
                    return;
                }
            }
            //Check for addons.
            else if (item instanceof WiredRandomActionAddon) {
                useRandomAction = true;
            } else if (item instanceof WiredUnusedActionAddon) {
                useUnusedAction = true;
            }
        }
        //Action body.
        List<WiredAction> actions = new ArrayList<>(2);
        for (RoomFloorItem item : items) {
            if (item instanceof WiredAction) {
                actions.add((WiredAction) item);
            }
        }
        if (useRandomAction) {
            executeAction(GameUtil.getRandomElement(actions), user);
        } else if (useUnusedAction) {
            //One action not run yet in this round.
            if (usedActions.containsAll(actions)) {
                usedActions.clear();
            }
            actions.removeAll(usedActions);
            if (!actions.isEmpty()) {
                WiredAction action = GameUtil.getRandomElement(actions);
                usedActions.add(action);
                executeAction(action, user);
            }
        } else {
            for (WiredAction action : actions) {
                executeAction(action, user);
            }
        }
    }

    private void executeAction(WiredAction action, RoomUser user) {
        //Skip missing actions and actions that need an absent user.
        if (action == null || (user == null && action.requiresUser())) {
            return;
        }
        //Flash the action.
        action.flash();
        //Delay it.
        if (action.getDelay() == 0) {
            action.execute(user);
        } else {
            action.execute(user, action.getDelay());
        }
    }

    /**
     * Mirror of WiredAction.getIncompatibleTriggers: it lists stacked actions that need a user
     * when this trigger supplies none.
     */
    public List<WiredItem> getIncompatibleActions() {
        List<WiredItem> incompatible = new ArrayList<>(0);
        if (!suppliesUser()) {
            //Is there a chance that whichever stack triggers this won't support the user variable?
            for (RoomFloorItem item : getStackedItems()) {
                if (item instanceof WiredAction) {
                    WiredAction action = (WiredAction) item;
                    if (action.requiresUser()) {
                        incompatible.add(action);
                    }
                }
            }
        }
        return incompatible;
    }

    /**
     * Message 650 has the action dialog's layout without the delay field.
     */
    @Override
    public ServerMessage serializeDialog() {
        //Fetch essentials.
        List<RoomFloorItem> selected = getSelectedItems();
        List<WiredItem> conflicts = getIncompatibleActions();
        //Serialize.
        ServerMessage msg = new ServerMessage(EServerMessage.WiredFurniTrigger);
        msg.appendBool(false);
        msg.appendInt(SELECT_LIMIT);
        msg.appendInt(selected.size());
        for (RoomFloorItem item : selected) {
            msg.appendInt(item.id);
        }
        msg.appendInt(definition.displayId);
        msg.appendInt(id);
        msg.appendStr(getText());
        msg.appendInt(getParams().length);
        for (int param : getParams()) {
            msg.appendInt(param);
        }
        msg.appendInt(getSelectionType());
        msg.appendInt(getInterface());
        msg.appendInt(conflicts.size());
        for (WiredItem item : conflicts) {
            msg.appendInt(item.definition.displayId);
        }
        msg.appendStr("");
        return msg;
    }

}
