package message;

import java.io.Serializable;

/**
 * class for sending to server:
 * 1. for send a message how obtained client a list of online members
 */
public class GetOnlineMembers implements Serializable{
}
