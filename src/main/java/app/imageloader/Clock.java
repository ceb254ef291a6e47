/*
 * Holds the shared wall-clock source, a function returning System.currentTimeMillis.
 */
package app.imageloader;

public abstract class Clock {
    public static final CurrentTimeMillisFunction currentTimeSource = CurrentTimeMillisFunction.INSTANCE;

}
