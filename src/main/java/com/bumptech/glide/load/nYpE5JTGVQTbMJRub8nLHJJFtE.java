package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * Static helpers that ask each parser in list order and return the first known answer. Every
 * parser must see the same input from its start.
 */
public abstract class nYpE5JTGVQTbMJRub8nLHJJFtE {

  private interface v53ZkFMqFeyJ0ShyIPh6xx {
    int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4(ImageHeaderParser parser) throws IOException;
  }

  private interface DPmwlR2NqE8SdBsqx2Q0pycouLG {
    ImageHeaderParser.ImageType IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4(ImageHeaderParser parser)
        throws IOException;
  }

  /**
   * Returns the first type that is not UNKNOWN. An empty list, or all parsers failing to recognise
   * the input, gives UNKNOWN.
   */
  private static ImageHeaderParser.ImageType FW4CfNdSnm(
          List<ImageHeaderParser> parsers, DPmwlR2NqE8SdBsqx2Q0pycouLG imageTypeParser) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      final ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = imageTypeParser.IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4(parser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Returns the first orientation that is not UNKNOWN_ORIENTATION. Otherwise, including for an
   * empty list, it returns UNKNOWN_ORIENTATION.
   */
  private static int nAzo7B0uin4jlAcjF1i3wOrvN4fwj(List<ImageHeaderParser> parsers, v53ZkFMqFeyJ0ShyIPh6xx orientationParser)
      throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      int orientation = orientationParser.IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4(parsers.get(i));
      if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return orientation;
      }
    }
    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }

  public static ImageHeaderParser.ImageType oBeMN7oibGmU3daGAuzD(List<ImageHeaderParser> parsers,
                                                                   final InputStream is, final ArrayPool byteArrayPool) throws IOException {
    // A null stream short-circuits without consulting any parser.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    // Streams without mark support are wrapped so that reset() works. The mark limit is 5 MiB (5 *
    // 1024 * 1024 bytes), so a parser reading past it cannot be rewound.
    final InputStream toRestore = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);
    toRestore.mark(5242880);
    return FW4CfNdSnm(
        parsers,
        new DPmwlR2NqE8SdBsqx2Q0pycouLG() {
          @Override
          public ImageHeaderParser.ImageType IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4(ImageHeaderParser parser)
              throws IOException {
            try {
              return parser.getType(toRestore);
            } finally {
              // Reset runs in finally, so the next parser starts at the mark even when this one
              // throws.
              toRestore.reset();
            }
          }
        });
  }

  public static ImageHeaderParser.ImageType rtGB0UL50VWqZac3IDoN(
      List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return FW4CfNdSnm(
        parsers,
        new DPmwlR2NqE8SdBsqx2Q0pycouLG() {
          @Override
          public ImageHeaderParser.ImageType IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4(ImageHeaderParser parser)
              throws IOException {
            try {
              return parser.getType(buffer);
            } finally {
              // Called after every parser, whether it returned or threw.
              ByteBufferUtil.rewind(buffer);
            }
          }
        });
  }

  public static int d7ROrWpkSrGAr(List<ImageHeaderParser> parsers,
                                             final InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }
    // Same wrapping and 5 MiB mark limit as the type lookup above.
    final InputStream toRestore = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);
    toRestore.mark(5242880);
    return nAzo7B0uin4jlAcjF1i3wOrvN4fwj(
        parsers,
        new v53ZkFMqFeyJ0ShyIPh6xx() {
          @Override
          public int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(toRestore, byteArrayPool);
            } finally {
              toRestore.reset();
            }
          }
        });
  }

  public static int zbmCtjRlYHKDBe(
      List<ImageHeaderParser> parsers, final ByteBuffer buffer,
          final ArrayPool byteArrayPool)
      throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }
    return nAzo7B0uin4jlAcjF1i3wOrvN4fwj(
        parsers,
        new v53ZkFMqFeyJ0ShyIPh6xx() {
          @Override
          public int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(buffer, byteArrayPool);
            } finally {
              ByteBufferUtil.rewind(buffer);
            }
          }
        });
  }

  public static int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4(List<ImageHeaderParser> parsers,
                                         final ParcelFileDescriptorRewinder fileDescriptorRewinder,
                                         final ArrayPool byteArrayPool)
      throws IOException {
    return nAzo7B0uin4jlAcjF1i3wOrvN4fwj(
        parsers,
        new v53ZkFMqFeyJ0ShyIPh6xx() {
          @Override
          public int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4(ImageHeaderParser parser) throws IOException {
            // Each parser gets a fresh buffered stream over the descriptor, rewound to its start.
            RecyclableBufferedInputStream markingInputStream = null;
            try {
              markingInputStream =
                  new RecyclableBufferedInputStream(
                      new FileInputStream(
                          fileDescriptorRewinder.rewindAndGet().getFileDescriptor()),
                      byteArrayPool);
              return parser.getOrientation(markingInputStream, byteArrayPool);
            } finally {
              if (markingInputStream != null) {
                markingInputStream.release();
              }
              // Rewinds again afterwards so the next parser and the caller both see the file from
              // the beginning.
              fileDescriptorRewinder.rewindAndGet();
            }
          }
        });
  }

  public static ImageHeaderParser.ImageType f4dvKauVJwOCDi6GgYWTHTPOHBJn(List<ImageHeaderParser> parsers,
                                               final ParcelFileDescriptorRewinder fileDescriptorRewinder, final ArrayPool byteArrayPool)
      throws IOException {
    return FW4CfNdSnm(
            parsers,
        new DPmwlR2NqE8SdBsqx2Q0pycouLG() {
          @Override
          public ImageHeaderParser.ImageType IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4(ImageHeaderParser parser)
              throws IOException {
            // As with orientation, the stream is released and the descriptor rewound in finally,
            // even if the parser throws.
            RecyclableBufferedInputStream markingInputStream = null;
            try {
              markingInputStream =
                  new RecyclableBufferedInputStream(
                      new FileInputStream(
                          fileDescriptorRewinder.rewindAndGet().getFileDescriptor()),
                      byteArrayPool);
              return parser.getType(markingInputStream);
            } finally {
              if (markingInputStream != null) {
                markingInputStream.release();
              }
              fileDescriptorRewinder.rewindAndGet();
            }
          }
        });
  }
}
