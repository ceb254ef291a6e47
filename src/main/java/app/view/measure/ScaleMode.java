/*
 * FILL and FIT are the only choices; their declared order gives them ordinals 0 and 1.
 */
package app.view.measure;

/** How an image is fitted into its target: FILL covers it, FIT fits inside it. */
public enum ScaleMode {
    FILL,
    FIT
}
