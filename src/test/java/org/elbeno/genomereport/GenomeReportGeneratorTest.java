/*
 * Runs GenomeReportGenerator end to end: each case writes HEADER and some records to a file under
 * the JUnit temporary directory, plain or gzip-compressed by its extension, generates the HTML
 * report beside it and checks the text of that report. The records are built by record so that
 * position, CADD score and genotype quality are tied together, and section cuts the report into
 * the pieces between headings so each assertion looks only at one category or panel.
 */
package org.elbeno.genomereport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenomeReportGeneratorTest {
  private static final String HEADER =
      "##fileformat=VCFv4.2\n"
          + "##INFO=<ID=RLV,Number=.,Type=String,Description=\"RLV\">\n"
          + "##INFO=<ID=ANN,Number=.,Type=String,Description=\"ANN\">\n"
          + "##INFO=<ID=CADD_SCALED,Number=A,Type=Float,Description=\"CADD\">\n"
          + "#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\tFORMAT\tS1\n";

  @TempDir Path dir;

  /** A record whose one RLV entry carries the gene, status, classification and justification. */
  private static String record(
      int pos, String gene, String status, String classification, String justification) {
    String rlv =
        "T|0.01|" + gene + "|0|NM_1|p|AD||||S1:" + status + "||||" + classification + "|src|"
            + justification + "||";
    // n sets both the CADD score and the GQ field, so pos 130 gives n = 30, CADD_SCALED=30.5 and
    // GQ 30, the pair that the Category 1 check expects as <td>30.5</td><td>30</td>.
    int n = pos % 100;
    return "1\t" + pos + "\t.\tC\tT\t50\tPASS\tRLV=" + rlv + ";CADD_SCALED=" + n + ".5"
        + "\tGT:AD:DP:GQ:PL\t0/1:5,5:10:" + n + ":0,1,2\n";
  }

  private String report(String input, String records) throws IOException {
    Path in = dir.resolve(input);
    // A name ending in .gz makes the same text be written gzip-compressed, which lets the last
    // check compare reports from plain and compressed input.
    try (OutputStream out =
        input.endsWith(".gz")
            ? new GZIPOutputStream(Files.newOutputStream(in))
            : Files.newOutputStream(in)) {
      out.write((HEADER + records).getBytes());
    }
    Path html = dir.resolve(input + ".html");
    new GenomeReportGenerator().generateReport(in.toString(), html.toString());
    return Files.readString(html);
  }

  /** The report's text from a heading up to the next heading. */
  private static String section(String report, String heading) {
    int start = report.indexOf(heading);
    // The heading must be in the report, since a start of -1 would make substring throw and fail
    // the test.
    return report.substring(start, report.indexOf("<h", start + 1));
  }

  @Test
  void reportSortsVariantsIntoCategoriesAndPanels() throws IOException {
    String records =
        record(130, "MYH7", "AFFECTED", "Reported_pathogenic", "x").replace(
            "\tRLV", "\tANN=T|missense_variant|M|G|G|t|NM_1|pc|1/2|c.1A>G|p.X;RLV")
            + record(110, "MYH7", "AFFECTED", "Reported pathogenic", "x")
            + record(220, "TP53", "AFFECTED", "Predicted pathogenic", "x")
            + record(330, "MYH7", "HOMOZYGOUS", "Reported pathogenic", "x")
            + record(440, "BRCA1", "HETEROZYGOUS", "Predicted pathogenic", "x")
            + record(550, "SCN1A", "VUS", "Reported pathogenic", "x")
            + record(660, "SCN1A", "CARRIER", "Predicted pathogenic", "x").replace(":60:", ":.:")
            + record(770, "TP53", "AFFECTED", "Benign", "x")
            + "1\t880\t.\tC\tT\t50\tPASS\tCADD_SCALED=1.0\tGT:AD:DP:GQ:PL\t0/1:5,5:10:9:0,1,2\n";
    String report = report("in.vcf", records);

    String cat1 = section(report, "Category 1:");
    // Pos 110 has CADD 10.5 and pos 130 has 30.5, so ascending order puts 110 first although it
    // comes second in the file.
    assertTrue(cat1.indexOf("1:110<") < cat1.indexOf("1:130<"), "ascending CADD order");
    assertTrue(cat1.contains("missense_variant</td><td>c.1A&gt;G</td>"));
    assertTrue(cat1.contains("<td>30.5</td><td>30</td><td>Hypertrophic cardiomyopathy; Dilated"));
    assertTrue(section(report, "Category 2:").contains("1:220<"));
    assertTrue(section(report, "Category 3:").contains("1:330<"));
    assertTrue(section(report, "Category 6:").contains("1:440<"));
    assertTrue(section(report, "Category 7:").contains("1:550<"));
    assertTrue(section(report, "Category 10:").contains("1:660<"));
    assertTrue(section(report, "Category 10:").contains("<td>60.5</td><td></td>"), "GQ '.'");
    assertTrue(section(report, "Category 4:").contains("No variants"));
    assertFalse(report.contains("1:770<"), "another classification is left out");
    assertFalse(report.contains("1:880<"), "a record without RLV is left out");
    assertTrue(section(report, "Panel: cardiomyopathy").contains("1:330<"));
    assertFalse(section(report, "Panel: cardiomyopathy").contains("1:440<"));
    assertTrue(section(report, "Panel: onco").contains("1:440<"));
    assertTrue(section(report, "Panel: movement").contains("No variants"));

    // Reading the same records through gzip must give the identical report.
    assertEquals(report, report("in.vcf.gz", records));
  }

  @Test
  void missingInputThrowsAndWritesNoReport() {
    Path html = dir.resolve("out.html");
    String missing = dir.resolve("missing.vcf").toString();
    RuntimeException e =
        assertThrows(
            RuntimeException.class,
            () -> new GenomeReportGenerator().generateReport(missing, html.toString()));
    assertEquals(missing + " does not exist", e.getMessage());
    // The failure must come before any output is written.
    assertFalse(Files.exists(html));
  }

  @Test
  void justificationsAreShortened() throws IOException {
    // Each pair holds a justification as written in RLV and the text expected in its table cell,
    // HTML-escaped so '>' is &gt;; a trailing '<' pins the end of the cell so nothing may follow
    // the shortened text.
    String[][] cases = {
      {"Variant_MAF_of_0.001_is_rare_enough_to_be_potentially_pathogenic_and_its_CADD_score_of_25.0"
            + "_is_greater_than_a_global_threshold_of_15.",
        "MAF=0.001 CADD=25.0&gt;15"},
      {"Variant_CADD_score_of_25.1_is_greater_than_20_for_this_gene.", "CADD=25.1&gt;20<"},
      {"Variant_CADD_score_of_22.0_is_greater_than_10_in_a_gene_for_which_CADD_scores_are"
            + "_informative.",
        "CADD=22.0&gt;10 (informative)"},
      {"CLINVAR_1_Pathogenic", "ClinVar:P<"},
      {"CLINVAR_2_Likely_pathogenic", "ClinVar:LP<"},
      {"CLINVAR_3_Pathogenic__other", "ClinVar:P,other<"},
      {"VKGL_4_LP_and_or_P", "VKGL:LP,P<"},
      {"Known_from_family_study", "Known from family study<"}
    };
    StringBuilder records = new StringBuilder();
    for (int i = 0; i < cases.length; i++) {
      // Positions 101 onward give each case its own record, with n running from 1 to 8.
      records.append(record(101 + i, "TP53", "AFFECTED", "Reported_pathogenic", cases[i][0]));
    }
    String report = report("in.vcf", records.toString());
    for (String[] c : cases) assertTrue(report.contains("<td>" + c[1]), c[1]);
  }
}
