package message;

import java.io.Serializable;

/**
 * class how should be sent to client:
 * 1. if you can set up connection with server
 */
public final class GoodMessage implements Serializable{
}
