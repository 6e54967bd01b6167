/*
 * Lets an object write its own fields into a ServerMessage; appendObject calls serialize with that
 * message.
 */
package mirolor.communication;

public interface SerializableObject {
    void serialize(ServerMessage message);
}
