/*
 * A marker interface with no methods, so it declares no behaviour.
 */
package app.callbacks;

public interface Callback {
}
