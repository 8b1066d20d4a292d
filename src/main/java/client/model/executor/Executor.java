package client.model.executor;

import client.gui.UpdateGui;
import client.model.exception.ConnectException;
import client.model.exception.ParseException;
import client.model.executor.messagesProcessing.GeneralMessageProcessing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;

/**
 * class process a messages between system core and user (send it to text chat or update gui state)
 */
public final class Executor {
    /**
     * constant for parsing config file
     */
    private static final int MESSAGE_CLASS_NUMBER = 0;
    /**
     * constant for parsing config file
     */
    private static final int PROCESS_CLASS_NUMBER = 1;
    /**
     * constant for parsing config file
     */
    private static final int COMMANDS_NUMBER = 2;

    /**
     * gui of the program
     */
    private UpdateGui gui = null;

    /**
     * hashmap to get a class that will process a message of particular type
     */
    private final HashMap<String, GeneralMessageProcessing> processMap = new HashMap<String, GeneralMessageProcessing>();

    /**
     * method find object with the same type as message.
     * It took the message and how should update gui.
     *
     * @param message message that should be processed
     * @throws ConnectException            is thrown by methods {@link GeneralMessageProcessing#exec(UpdateGui, Object)}
     * @throws IllegalArgumentException if message is equals to null
     * @throws IllegalArgumentException if map doesn't contains object how process this message type
     */
    public void processMessage(Object message) throws ConnectException {
        if (null == message) {
            throw new IllegalArgumentException("Arg can't be null");
        }
        if (!processMap.containsKey(message.getClass().getName())) {
            throw new IllegalArgumentException("Config file don't have class: " + message.getClass().getName());
        }
        processMap.get(message.getClass().getName()).exec(gui, message);
    }

    /**
     * method parsing input stream and find classes that must process class :
     * every line has the form "message class name" + space + "processing class name"
     *
     * @param input result parse of this input
     * @throws ParseException if config file have incorrect format, names a class that can't be made or can't be read
     */
    public void initExecutor(Reader input) throws ParseException {
        BufferedReader reader = new BufferedReader(input);
        try {
            String str = reader.readLine();
            while (null != str) {
                String[] strs = str.split("[ ]");
                if (COMMANDS_NUMBER != strs.length) {
                    throw new ParseException("Can't parse string: " + str);
                }
                GeneralMessageProcessing processor =
                        (GeneralMessageProcessing) Class.forName(strs[PROCESS_CLASS_NUMBER]).newInstance();
                processMap.put(strs[MESSAGE_CLASS_NUMBER], processor);
                str = reader.readLine();
            }
        } catch (ClassNotFoundException e) {
            throw new ParseException(e.toString());
        } catch (InstantiationException e) {
            throw new ParseException(e.toString());
        } catch (IllegalAccessException e) {
            throw new ParseException(e.toString());
        } catch (IOException e) {
            throw new ParseException(e.toString());
        }
    }

    /**
     * method initialise {@link #gui}
     *
     * @param update what to set to {@link #gui}
     */
    public void setGui(UpdateGui update) {
        this.gui = update;
    }
}
