package org.elbeno.vcf;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a VCF as a stream. The constructor reads the header, keeping the Number and Type of each
 * ##INFO line; the records are then read one line at a time as the reader is iterated, so a whole
 * genome is never held in memory.
 */
public class VcfReader implements Iterable<VcfRecord>, Closeable {
  /**
   * Matches only when ID, Number and Type open the line in that order. An ##INFO line written
   * otherwise is not typed, and its values keep their text.
   */
  private static final Pattern INFO_PATTERN =
      Pattern.compile("^##INFO=<ID=([^,>]+),Number=([^,>]+),Type=([^,>]+)");

  /** The Number and Type that a ##INFO line declares for its ID. */
  static class InfoType {
    final String number;
    final String type;

    InfoType(String number, String type) {
      this.number = number;
      this.type = type;
    }
  }

  private final BufferedReader reader;
  private final Map<String, InfoType> infoTypes = new HashMap<>();
  /**
   * The line read ahead, or null at end of input. Every iterator shares it and the reader, so the
   * records can be walked only once.
   */
  private String nextLine;

  public VcfReader(Reader reader) throws IOException {
    this.reader = new BufferedReader(reader);
    // The header ends with the #CHROM line; the line after it is the first record.
    while ((nextLine = this.reader.readLine()) != null && nextLine.startsWith("#")) {
      Matcher matcher = INFO_PATTERN.matcher(nextLine);
      if (matcher.find()) {
        // A repeated ID keeps its last declaration.
        infoTypes.put(matcher.group(1), new InfoType(matcher.group(2), matcher.group(3)));
      }
    }
  }

  @Override
  public Iterator<VcfRecord> iterator() {
    return new Iterator<VcfRecord>() {
      @Override
      public boolean hasNext() {
        return nextLine != null;
      }

      @Override
      public VcfRecord next() {
        if (nextLine == null) throw new NoSuchElementException();
        VcfRecord vcfRecord = new VcfRecord(nextLine, infoTypes);
        try {
          // Reading ahead lets hasNext answer without I/O. The IOException is wrapped because
          // Iterator.next cannot throw checked exceptions.
          nextLine = reader.readLine();
        } catch (IOException e) {
          throw new UncheckedIOException(e);
        }
        return vcfRecord;
      }
    };
  }

  @Override
  public void close() throws IOException {
    reader.close();
  }
}
