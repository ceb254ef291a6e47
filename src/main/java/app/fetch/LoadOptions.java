/*
 * Immutable pair of a placeholder flag and an int quality; DEFAULT holds false and 0.
 */
package app.fetch;

public final class LoadOptions {

  public static final LoadOptions DEFAULT = new LoadOptions(false, 0);

  public final boolean isPlaceholder;
  public final int quality;

  public LoadOptions(boolean isPlaceholder, int quality) {
    this.isPlaceholder = isPlaceholder;
    this.quality = quality;
  }

}
