/*
 * Feeds HEADER plus record lines to VcfReader from a string and checks how records are parsed:
 * INFO values typed by the header's Number and Type, '.' columns read as empty, and sample fields
 * picked by index.
 */
package org.elbeno.vcf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elbeno.genotype.Allele;
import org.junit.jupiter.api.Test;

class VcfReaderTest {
  private static final String HEADER =
      "##fileformat=VCFv4.2\n"
          + "##INFO=<ID=DB,Number=0,Type=Flag,Description=\"dbSNP\">\n"
          + "##INFO=<ID=DP,Number=1,Type=Integer,Description=\"Depth\">\n"
          + "##INFO=<ID=CADD_SCALED,Number=A,Type=Float,Description=\"CADD\">\n"
          + "##INFO=<ID=ANN,Number=.,Type=String,Description=\"Annotations\">\n"
          + "#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\tFORMAT\tS1\tS2\n";

  private static List<VcfRecord> read(String records) throws IOException {
    List<VcfRecord> vcfRecords = new ArrayList<>();
    try (VcfReader vcfReader = new VcfReader(new StringReader(HEADER + records))) {
      // The try block closes the reader once every record has been collected.
      vcfReader.forEach(vcfRecords::add);
    }
    return vcfRecords;
  }

  @Test
  void infoValuesAreTypedByTheHeader() throws IOException {
    List<VcfInfo> infos =
        read("1\t10\t.\tA\tG,T\t50\tPASS\tDB;DP=7;CADD_SCALED=1.5,.;ANN=a|b;XX=1,2\tGT\t0/1\t1/1\n")
            .get(0)
            .getInformation();

    assertEquals(
        List.of("DB", "DP", "CADD_SCALED", "ANN", "XX"),
        infos.stream().map(VcfInfo::getKey).toList());
    assertEquals(Boolean.TRUE, infos.get(0).getVal());
    assertEquals(7, infos.get(1).getVal());
    // Arrays.asList is used because the '.' value parses to null, which List.of would reject.
    assertEquals(Arrays.asList(1.5f, null), infos.get(2).getVal());
    // Number=. yields a list even for one value, and '|' is not a separator.
    assertEquals(List.of("a|b"), infos.get(3).getVal());
    // The undeclared key keeps its raw text, comma included.
    assertEquals("1,2", infos.get(4).getVal());
  }

  @Test
  void columnsDotsAndSamples() throws IOException {
    List<VcfRecord> vcfRecords =
        read(
            "1\t10\trs1;rs2\tA\tG,T\t50\tPASS\tDP=7\tGT:AD:DP:GQ\t0/1:3,4:7:42\t1/1:0,9:9:17\n"
                + "X\t20\t.\tC\t.\t.\tq10\t.\tGT\t0/0\t0/0\n");

    assertEquals(2, vcfRecords.size());
    VcfRecord first = vcfRecords.get(0);
    assertEquals(10, first.getPosition());
    assertEquals(List.of("rs1", "rs2"), first.getIdentifiers());
    assertEquals("A", first.getReferenceAllele().getAlleleAsString());
    assertEquals(
        List.of("G", "T"),
        first.getAlternateAlleles().stream().map(Allele::getAlleleAsString).toList());
    assertEquals("42", first.getSamples().get(0).getData(3));
    assertEquals("17", first.getSamples().get(1).getData(3));

    VcfRecord second = vcfRecords.get(1);
    assertEquals("X", second.getChromosome());
    assertEquals(List.of(), second.getIdentifiers());
    assertEquals(List.of(), second.getAlternateAlleles());
    // QUAL '.' is returned as the text itself, unlike ID and ALT, which give empty lists.
    assertEquals(".", second.getQuality());
    assertEquals("q10", second.getFilterStatus());
    assertFalse(second.getInformation().iterator().hasNext());
  }
}
