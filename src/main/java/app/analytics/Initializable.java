/*
 * Single-method contract that TerraSdk.initialize calls on each component it creates.
 */
package app.analytics;

public interface Initializable {
    void init();
}
