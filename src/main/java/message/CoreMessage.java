/*
 * Type of chat items the server stores in its history and broadcasts.
 */
package message;

public interface CoreMessage {
    @Override
    String toString();
}
