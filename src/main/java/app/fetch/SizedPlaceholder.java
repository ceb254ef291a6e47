package app.fetch;

public final class SizedPlaceholder extends I2.l_2 {

  public final int size;

  /**
   * Size is stored as given; zero or negative values are not rejected.
   */
  public SizedPlaceholder(int size) {
    super(0);
    this.size = size;
  }
}
