/*
 * One chat row as ChatHistory reads it; isRead holds the stored integer.
 */
package app.message;

public class MessageRecord {
    public String text;
    public String type;
    public String time;
    public int isRead = 0;
}
