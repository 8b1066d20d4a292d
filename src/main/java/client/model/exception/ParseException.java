/*
 * Checked exception carrying a text message, thrown when the client's message-type config can't be
 * loaded.
 */
package client.model.exception;

public class ParseException extends Exception {
    public ParseException(String str){
        super(str);
    }
}
