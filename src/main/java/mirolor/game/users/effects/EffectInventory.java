/*
 * Holds one session's timed avatar effects and keeps them in step with the database and the
 * client. reload loads the user's rows and deletes any that have already expired. addEffect
 * inserts a new, not yet enabled effect and tells the client. checkAndStopExpiredEffects, run from
 * the expiration checker's thread, deletes expired effects and notifies the client. It also resets
 * the current effect when that effect is the one that ended.
 */
package mirolor.game.users.effects;

import mirolor.ServerInstance;
import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;
import mirolor.storage.DatabaseResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EffectInventory
{
	private final Session session;
	/**
	 * Starts at 0 and becomes -1 after the worn effect expires.
	 */
	private int currentEffect;
	private final List<AvatarEffect> effects;
	
	public EffectInventory(Session session)
	{
		this.session = session;
		this.currentEffect = 0;
		// Copy-on-write, since the expiration checker walks the list while the session adds to it.
		this.effects = new CopyOnWriteArrayList<>();
	}
	
	public void clear()
	{
		this.effects.clear();
	}
	
	public void reload()
	{
		this.clear();
		
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT * FROM user_effects WHERE user_id=" + this.session.getUser().id);
		
		while (result.row())
		{
			AvatarEffect effect = new AvatarEffect();
			effect.userId = result.getInt("user_id");
			effect.effectId = result.getInt("effect_id");
			effect.totalDuration = result.getInt("total_duration");
			effect.enabled = result.getBoolean("enabled");
			
			if (effect.enabled)
			{
				// enabled_at is read only for enabled rows; the others keep 0 and are not treated
				// as expired.
				effect.enabledAt = result.getTime("enabled_at");
			}
			
			if (effect.hasExpired())
			{
				effect.delete();
			}
			else
			{
				this.effects.add(effect);
			}
		}
		
		result.release();
	}
	
	public void addEffect(int effectId, int totalDuration)
	{
		AvatarEffect effect = new AvatarEffect();
		effect.userId = this.session.getUser().id;
		effect.effectId = effectId;
		effect.totalDuration = totalDuration;
		effect.insert();
		
		this.effects.add(effect);
		
		ServerMessage msg = new ServerMessage(EServerMessage.AvatarEffectAdded);
		msg.appendInt(effect.effectId);
		msg.appendInt(effect.totalDuration);
		session.send(msg);
	}
	
	public int getCurrentEffect()
	{
		return this.currentEffect;
	}
	
	public void setCurrentEffect(int effectId)
	{
		this.currentEffect = effectId;
		
		if (this.session.inRoom())
		{
			this.session.getRoomUser().setEffect(effectId, true);
		}
	}
	
	public void checkAndStopExpiredEffects()
	{
		if (this.effects.isEmpty())
		{
			return;
		}
		
		// The loop walks a snapshot, so expired entries can be removed from the list while looping.
		for (AvatarEffect effect : this.effects)
		{
			if (effect.hasExpired())
			{
				effect.delete();
				this.effects.remove(effect);
				
				ServerMessage msg = new ServerMessage(EServerMessage.AvatarEffectExpired);
				msg.appendInt(effect.effectId);
				this.session.send(msg);
				
				// The current effect is reset only when the expired effect is the one being worn.
				if (effect.effectId == this.currentEffect)
				{
					this.setCurrentEffect(-1);
				}
			}
		}
	}
	
	public AvatarEffect getEffect(int effectId)
	{
		for (AvatarEffect effect : this.effects)
		{
			// Expired entries that the checker has not yet removed are skipped, so a stale effect
			// is returned as null.
			if (effect.effectId == effectId && !effect.hasExpired())
			{
				return effect;
			}
		}
		
		return null;
	}
	
	public List<AvatarEffect> getEffects()
	{
		return this.effects;
	}
}
