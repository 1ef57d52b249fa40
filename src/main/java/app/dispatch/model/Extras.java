/*
 * An empty model type passed along with an event by dispatchEventWithFlags.
 */
package app.dispatch.model;

public class Extras {
}
