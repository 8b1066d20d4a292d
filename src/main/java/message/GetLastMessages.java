/*
 * Empty serializable request; the server answers it with its stored recent messages.
 */
package message;

import java.io.Serializable;

public final class GetLastMessages implements Serializable {
}
