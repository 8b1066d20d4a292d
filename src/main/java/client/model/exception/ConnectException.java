/*
 * Checked exception carrying only a text message, used for client connection failures.
 */
package client.model.exception;

public class ConnectException extends  Exception{
    public ConnectException(String str){
        super(str);
    }
}
