package org.elbeno.vcf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.elbeno.genotype.Allele;

/**
 * One data line of a VCF: the tab-separated columns CHROM, POS, ID, REF, ALT, QUAL, FILTER, INFO,
 * then FORMAT and one column per sample. A '.' in ID, ALT or INFO stands for none.
 */
public class VcfRecord {
  private final String[] columns;
  private final List<VcfInfo> information = new ArrayList<>();

  VcfRecord(String line, Map<String, VcfReader.InfoType> infoTypes) {
    // String.split drops trailing empty strings, so empty trailing columns vanish. A line with
    // fewer than eight columns throws at columns[7].
    this.columns = line.split("\t");
    // INFO is parsed once here, since a record's entries are read several times over.
    for (String entry : split(columns[7], ";")) information.add(new VcfInfo(entry, infoTypes));
  }

  public String getChromosome() {
    return columns[0];
  }

  public int getPosition() {
    // Parsed on every call; a non-numeric POS throws NumberFormatException.
    return Integer.parseInt(columns[1]);
  }

  public List<String> getIdentifiers() {
    return split(columns[2], ";");
  }

  public Allele getReferenceAllele() {
    return new Allele(columns[3]);
  }

  public List<Allele> getAlternateAlleles() {
    List<Allele> alleles = new ArrayList<>();
    for (String allele : split(columns[4], ",")) alleles.add(new Allele(allele));
    return alleles;
  }

  public String getQuality() {
    return columns[5];
  }

  public String getFilterStatus() {
    return columns[6];
  }

  /** The INFO entries in file order. */
  public List<VcfInfo> getInformation() {
    return information;
  }

  /** One sample for each column after FORMAT. */
  public List<VcfSample> getSamples() {
    List<VcfSample> samples = new ArrayList<>();
    // Index 9 is the column after FORMAT; with no sample columns the list is empty.
    for (int i = 9; i < columns.length; i++) samples.add(new VcfSample(columns[i]));
    return samples;
  }

  private static List<String> split(String column, String separator) {
    // '.' gives an empty immutable list, otherwise a fixed-size list over the split array. The
    // separator is a regex.
    return column.equals(".") ? List.of() : Arrays.asList(column.split(separator));
  }
}
