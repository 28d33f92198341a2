/*
 * Narrows any object to the platform MediaParser.InputReader type; mismatches throw
 * ClassCastException, null stays null.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaParser;

public abstract class InputReaderCast {

  public static MediaParser.InputReader asInputReader(Object o) {
    return (MediaParser.InputReader) o;
  }
}
