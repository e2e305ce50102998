package org.elbeno.vcf;

/** One sample column of a VCF record, its fields in the order that FORMAT names them. */
public class VcfSample {
  private final String[] data;

  VcfSample(String column) {
    data = column.split(":");
  }

  /** Returns the i-th ':'-separated field, so with GT:AD:DP:GQ:PL field 3 is GQ. */
  public String getData(int i) {
    // An index past the last field throws ArrayIndexOutOfBoundsException.
    return data[i];
  }
}
