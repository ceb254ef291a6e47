/*
 * ImageSource.Metadata carrying one int size, fixed at construction.
 */
package app.fetch;

import coil.decode.ImageSource;

public final class SizedPlaceholder extends ImageSource.Metadata {

  public final int size;

  public SizedPlaceholder(int size) {
    this.size = size;
  }
}
