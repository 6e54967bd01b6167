/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package mirolor.game.items.impl;

public final class EffectItem {
}
