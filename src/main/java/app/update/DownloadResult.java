package app.update;

/**
 * Outcome of an update download: Success with the file, or Failure with a reason.
 */
public abstract class DownloadResult {
}
