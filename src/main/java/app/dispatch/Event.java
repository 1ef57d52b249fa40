/*
 * An empty event type that every dispatch listener method takes as its argument.
 */
package app.dispatch;

public class Event {
}
