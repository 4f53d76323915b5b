/*
 * Global switch that selects full-body HTTP logging when the upload client is built.
 */
package app.flags;

public class DebugFlags {
    public static boolean enabled;

}
