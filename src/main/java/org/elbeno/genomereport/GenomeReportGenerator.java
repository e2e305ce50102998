/*
 * Writes a report from a VCF file through a FreeMarker template. The constructor sets up the
 * template configuration and loads a gene-to-phenotype table from a gzipped class-path resource.
 * generateReport then reads every record through createVcfReader and turns each RLV info entry
 * into a Variant. Each Variant is filed into one of ten category lists by its RLV fields, and the
 * lists go to the template together with fixed gene panels. mapJustification shortens the RLV
 * justification text into a compact label. The phenotype table is read once per instance and
 * shared by every report that instance writes.
 */
package org.elbeno.genomereport;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import org.elbeno.genotype.Allele;
import org.elbeno.vcf.VcfInfo;
import org.elbeno.vcf.VcfReader;
import org.elbeno.vcf.VcfRecord;
import org.elbeno.vcf.VcfSample;

public class GenomeReportGenerator {
  /**
   * Configured once in the constructor and only read afterwards, when generateReport looks up its
   * template.
   */
  private Configuration cfg;
  /**
   * Maps a gene symbol to phenotype terms and is filled once in the constructor. ArrayListMultimap
   * keeps duplicates and file order for each gene, and get on an absent gene yields an empty
   * collection, never null.
   */
  private Multimap<String, String> genePhenotypesMap;

  public GenomeReportGenerator() {
    // The version constant fixes FreeMarker's compatibility behaviour, so upgrading the library
    // does not by itself change template output.
    cfg = new Configuration(Configuration.VERSION_2_3_28);
    cfg.setClassForTemplateLoading(getClass(), "/templates");
    cfg.setDefaultEncoding("UTF-8");
    // Any template error aborts processing with a TemplateException, which generateReport turns
    // into an IOException, instead of an error message being written into the report.
    cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
    // The exception still reaches the caller, so FreeMarker does not log it on its own as well.
    cfg.setLogTemplateExceptions(false);
    // Unchecked exceptions thrown while the template runs also arrive wrapped in a
    // TemplateException, so the single catch in generateReport covers them.
    cfg.setWrapUncheckedExceptions(true);

    genePhenotypesMap = ArrayListMultimap.create();
    // The resource must be on the class path: getResourceAsStream returns null for a missing one,
    // building the GZIPInputStream then fails, and construction throws.
    try (BufferedReader bufferedReader =
            new BufferedReader(
                new InputStreamReader(
                    new GZIPInputStream(
                        getClass()
                            .getResourceAsStream(
                                "/ALL_SOURCES_ALL_FREQUENCIES_genes_to_phenotype.txt.gz")),
                    StandardCharsets.UTF_8))) {
      // The whole table is loaded into memory. Lines are tab-separated, with the gene symbol in
      // field 1 and a phenotype in field 2, so a gene collects one entry for each line that names
      // it.
      bufferedReader
          .lines()
          .forEach(
              line -> {
                // Each line must be non-empty, because charAt(0) is read first. Every line
                // starting with '#' is skipped, not only the first one.
                if (line.charAt(0) != '#') { // skip header line
                  String[] tokens = line.split("\t");
                  // A data line with fewer than three fields throws ArrayIndexOutOfBoundsException
                  // and aborts the constructor.
                  genePhenotypesMap.put(tokens[1], tokens[2]);
                }
              });
    } catch (IOException e) {
      // Covers failures while opening the gzip stream or closing the reader. Read errors inside
      // lines() already surface as UncheckedIOException, so both cases leave the constructor the
      // same way.
      throw new UncheckedIOException(e);
    }
  }

  /** Writes the report for the VCF given first (plain, or gzipped when it ends in ".gz"). */
  public static void main(String[] args) throws IOException {
    // Exactly two arguments are accepted, the input VCF and then the output path. Anything else
    // prints the usage line and exits with status 1 before any file is touched.
    if (args.length != 2) {
      System.err.println("usage: java -jar genome-report.jar <input.vcf[.gz]> <report.html>");
      System.exit(1);
    }
    new GenomeReportGenerator().generateReport(args[0], args[1]);
  }

  /**
   * Builds the whole data model first and only then opens the output, so a failing input never
   * creates or truncates the report file. FileOutputStream replaces an existing file.
   */
  public void generateReport(String inputFile, String outputFile) throws IOException {
    Map<String, Object> dataModel = createDataModel(inputFile);
    // Looked up relative to /templates. A missing template throws an IOException from getTemplate
    // before the output file is opened.
    Template template = cfg.getTemplate("genomereport.ftl");
    // The report is written in UTF-8, the encoding that the template sets and declares.
    try (Writer writer =
        new OutputStreamWriter(
            new FileOutputStream(new File(outputFile)), StandardCharsets.UTF_8)) {
      // try-with-resources closes the writer even when processing fails, which can leave a partly
      // written report on disk.
      template.process(dataModel, writer);
    } catch (TemplateException e) {
      // Wrapping keeps IOException as the method's only checked exception, and the
      // TemplateException stays available as the cause.
      throw new IOException(e);
    }
  }

  /**
   * Streams the VCF once and builds a Variant for each RLV info entry. Each Variant is filed by
   * the suffix of RLV field 10 and the classification in field 14. The returned map holds the keys
   * variants and genePanels.
   */
  private Map<String, Object> createDataModel(String inputFile) throws IOException {
    // Lists for the ten categories come in pairs for the suffixes AFFECTED, HOMOZYGOUS,
    // HETEROZYGOUS, VUS and CARRIER, in that order. The odd-numbered list of each pair takes
    // Reported pathogenic and the even-numbered list takes Predicted pathogenic.
    List<Variant> variantListCat1 = new ArrayList<>();
    List<Variant> variantListCat2 = new ArrayList<>();
    List<Variant> variantListCat3 = new ArrayList<>();
    List<Variant> variantListCat4 = new ArrayList<>();
    List<Variant> variantListCat5 = new ArrayList<>();
    List<Variant> variantListCat6 = new ArrayList<>();
    List<Variant> variantListCat7 = new ArrayList<>();
    List<Variant> variantListCat8 = new ArrayList<>();
    List<Variant> variantListCat9 = new ArrayList<>();
    List<Variant> variantListCat10 = new ArrayList<>();

    // Timing covers only the reading loop; the finish message is printed before sorting and panel
    // setup.
    long start = System.currentTimeMillis();
    // Counts VCF records, not variants: a record without RLV still counts, and a record with
    // several RLV entries counts once.
    int nrVariants = 0;
    // try-with-resources closes the reader after the last record or on the first exception.
    try (VcfReader vcfReader = createVcfReader(inputFile)) {
      for (VcfRecord vcfRecord : vcfReader) {

        // Each RLV entry in a record yields its own Variant, and all of them carry the same
        // record-level fields. Records without RLV add nothing to the report.
        for (VcfInfo vcfInfo : vcfRecord.getInformation()) {
          if (vcfInfo.getKey().equals("RLV")) {
            String rlvString = vcfInfo.getVal().toString();
            // split takes a regex, hence the escaped pipe, and it drops trailing empty fields.
            // After that trimming the value needs at least 17 fields, or the indexing below throws
            // ArrayIndexOutOfBoundsException.
            String[] rlvTokens = rlvString.split("\\|");

            Variant variant = new Variant();
            variant.setChrom(vcfRecord.getChromosome());
            variant.setPos(vcfRecord.getPosition());
            // Several IDs are joined with commas, and an empty identifier collection gives an
            // empty string.
            variant.setId(String.join(",", vcfRecord.getIdentifiers()));
            // A missing reference allele stays null rather than being turned into text.
            variant.setRef(
                vcfRecord.getReferenceAllele() != null
                    ? vcfRecord.getReferenceAllele().getAlleleAsString()
                    : null);
            // Alternate alleles are joined with commas, e.g. alleles A and T become A,T.
            variant.setAlt(
                vcfRecord.getAlternateAlleles().stream()
                    .map(Allele::getAlleleAsString)
                    .collect(Collectors.joining(",")));
            variant.setQual(vcfRecord.getQuality());
            variant.setFilter(vcfRecord.getFilterStatus());
            // Keeps every entry except ANN and RLV, each written as key=value; those two feed
            // dedicated fields instead.
            variant.setInfo(
                vcfRecord.getInformation().stream()
                    .filter(inf -> !inf.getKey().equals("ANN") && !inf.getKey().equals("RLV"))
                    .map(inf -> inf.getKey() + '=' + inf.getVal())
                    .collect(Collectors.toList()));
            // Only the first ANN entry is used. Its pipe-split value supplies field 1 as the
            // effect and field 9 as the cdna value, so it needs at least ten fields after split
            // drops trailing empties.
            for (VcfInfo aVcfInfo : vcfRecord.getInformation()) {
              if (aVcfInfo.getKey().equals("ANN")) {
                List<String> values = Arrays.asList(aVcfInfo.getVal().toString().split("\\|"));
                variant.setEffect(values.get(1));
                variant.setCdna(values.get(9));
                break;
              }
            }
            // Each sample overwrites the previous value, so with several samples the last sample's
            // genotype quality is kept. Field 3 of the sample data is an int, or '.' when missing.
            for (VcfSample vcfSample : vcfRecord.getSamples()) {
              String genotypeQuality = vcfSample.getData(3);
              variant.setGenotypeQuality(
                  genotypeQuality.equals(".") ? null : Integer.valueOf(genotypeQuality));
            }
            // This loop has no break, so with several CADD_SCALED entries the last one wins. The
            // value must be a List<Float>, otherwise the cast throws ClassCastException, and
            // without the entry setCaddScore is not called.
            for (VcfInfo aVcfInfo : vcfRecord.getInformation()) {
              if (aVcfInfo.getKey().equals("CADD_SCALED")) {
                variant.setCaddScore(((List<Float>) aVcfInfo.getVal()).get(0)); // first value only
              }
            }
            // RLV positions used: 2 is the gene, 4 the transcript, 10 the status matched by
            // suffix, 14 the classification and 16 the justification, which is stored in
            // mapJustification's short form.
            variant.setTranscript(rlvTokens[4]);
            variant.setGene(rlvTokens[2]);
            variant.setClassification(rlvTokens[14]);
            variant.setJustification(mapJustification(rlvTokens[16]));
            // The first matching suffix decides. Within it, spaces in field 14 become underscores
            // before comparing, so 'Reported pathogenic' and 'Reported_pathogenic' both count.
            // Example: field 10 ending in ':HOMOZYGOUS' with 'Predicted pathogenic' goes to cat4.
            // Any other suffix or classification leaves the variant out of every list.
            if (rlvTokens[10].endsWith(":AFFECTED")) {
              if (rlvTokens[14].replaceAll(" ", "_").equals("Reported_pathogenic"))
                variantListCat1.add(variant);
              else if (rlvTokens[14].replaceAll(" ", "_").equals("Predicted_pathogenic"))
                variantListCat2.add(variant);
            } else if (rlvTokens[10].endsWith(":HOMOZYGOUS")) {
              if (rlvTokens[14].replaceAll(" ", "_").equals("Reported_pathogenic"))
                variantListCat3.add(variant);
              else if (rlvTokens[14].replaceAll(" ", "_").equals("Predicted_pathogenic"))
                variantListCat4.add(variant);
            } else if (rlvTokens[10].endsWith(":HETEROZYGOUS")) {
              if (rlvTokens[14].replaceAll(" ", "_").equals("Reported_pathogenic"))
                variantListCat5.add(variant);
              else if (rlvTokens[14].replaceAll(" ", "_").equals("Predicted_pathogenic"))
                variantListCat6.add(variant);
            } else if (rlvTokens[10].endsWith(":VUS")) {
              if (rlvTokens[14].replaceAll(" ", "_").equals("Reported_pathogenic"))
                variantListCat7.add(variant);
              else if (rlvTokens[14].replaceAll(" ", "_").equals("Predicted_pathogenic"))
                variantListCat8.add(variant);
            } else if (rlvTokens[10].endsWith(":CARRIER")) {
              if (rlvTokens[14].replaceAll(" ", "_").equals("Reported_pathogenic"))
                variantListCat9.add(variant);
              else if (rlvTokens[14].replaceAll(" ", "_").equals("Predicted_pathogenic"))
                variantListCat10.add(variant);
            }
            // Set after filing because each list holds the same object, so the template still sees
            // the phenotypes. The Multimap view is copied into a list of the variant's own, and a
            // gene absent from the table gets an empty list.
            variant.setGenePhenotypes(new ArrayList<>(genePhenotypesMap.get(variant.getGene())));
          }
        }
        // Prints a progress line every 10,000 records, e.g. after the 20,000th record it prints
        // processed 20000 variants.
        if (++nrVariants % 10000 == 0) System.out.println("processed " + nrVariants + " variants");
      }
      long duration = System.currentTimeMillis() - start;
      System.out.println("finished in " + duration + "ms");
    }

    // Only categories 1, 2 and 4 are sorted, in ascending CADD order.
    variantListCat1.sort(Comparator.comparing(Variant::getCaddScore));
    variantListCat2.sort(Comparator.comparing(Variant::getCaddScore));
    variantListCat4.sort(Comparator.comparing(Variant::getCaddScore));

    // The lists are exposed under the keys cat1 to cat10. HashMap gives no iteration order, so
    // they are meant to be reached by key.
    Map<String, List<Variant>> variantMap = new HashMap<>();
    variantMap.put("cat1", variantListCat1);
    variantMap.put("cat2", variantListCat2);
    variantMap.put("cat3", variantListCat3);
    variantMap.put("cat4", variantListCat4);
    variantMap.put("cat5", variantListCat5);
    variantMap.put("cat6", variantListCat6);
    variantMap.put("cat7", variantListCat7);
    variantMap.put("cat8", variantListCat8);
    variantMap.put("cat9", variantListCat9);
    variantMap.put("cat10", variantListCat10);

    // LinkedHashMap keeps the panels in insertion order: cardiomyopathy, onco, skin, movement,
    // epilepsy. Each panel is a fixed-size list from Arrays.asList, and a gene may appear in more
    // than one panel.
    Map<String, List<String>> genePanels = new LinkedHashMap<>();
    genePanels.put(
        "cardiomyopathy",
        Arrays.asList(
            "PRDM16",
            "NEXN",
            "LMNA",
            "TNNT2",
            "ACTN2",
            "RYR2",
            "KCNK3",
            "TTN",
            "BMPR2",
            "DES",
            "CAV3",
            "TMEM43",
            "SCN5A",
            "MYL3",
            "TNNC1",
            "MYOZ2",
            "SGCD",
            "DSP",
            "LAMA4",
            "PLN",
            "TBX20",
            "CAV1",
            "PRKAG2",
            "FKTN",
            "ENG",
            "CTNNA3",
            "MYPN",
            "MYOZ1",
            "VCL",
            "LDB3",
            "ANKRD1",
            "RBM20",
            "BAG3",
            "ILK",
            "CSRP3",
            "ANO5",
            "MYBPC3",
            "CRYAB",
            "ABCC9",
            "PKP2",
            "ACVRL1",
            "MYL2",
            "SMAD9",
            "MYH6",
            "MYH7",
            "ACTC1",
            "TPM1",
            "HCN4",
            "TCAP",
            "JUP",
            "TBX4",
            "MIB1",
            "DSC2",
            "DSG2",
            "TTR",
            "DTNA",
            "CALR3",
            "TNNI3",
            "MYLK2",
            "JPH2",
            "TXNRD2",
            "DMD",
            "GLA",
            "LAMP2",
            "FHL1",
            "EMD",
            "TAZ"));
    genePanels.put(
        "onco",
        Arrays.asList(
            "CDC73",
            "CDKN2C",
            "FH",
            "MUTYH",
            "PTCH2",
            "SDHB",
            "SDHC",
            "ALK",
            "BARD1",
            "EPCAM",
            "MSH2",
            "MSH6",
            "TMEM127",
            "BAP1",
            "GATA2",
            "MITF",
            "MLH1",
            "PIK3CA",
            "VHL",
            "KIT",
            "PALLD",
            "PDGFRA",
            "PHOX2B",
            "APC",
            "CTNNA1",
            "SDHA",
            "TERT",
            "CDKN1A",
            "MET",
            "PMS2",
            "POT1",
            "XRCC2",
            "NBN",
            "CDKN2A",
            "CDKN2B",
            "ENG",
            "PAX5",
            "PTCH1",
            "TSC1",
            "BMPR1A",
            "KLLN",
            "PTEN",
            "RET",
            "SUFU",
            "AIP",
            "ATM",
            "CEP57",
            "MEN1",
            "SDHAF2",
            "SDHD",
            "WT1",
            "CDK4",
            "CDKN1B",
            "POLE",
            "BRCA2",
            "RB1",
            "AKT1",
            "BMP4",
            "DICER1",
            "MAX",
            "BUB1B",
            "ARMC5",
            "CDH1",
            "PALB2",
            "TSC2",
            "AXIN2",
            "BRCA1",
            "BRIP1",
            "FLCN",
            "HOXB13",
            "NF1",
            "PRKAR1A",
            "RAD51C",
            "RAD51D",
            "TP53",
            "SMAD4",
            "CEBPA",
            "POLD1",
            "SMARCA4",
            "STK11",
            "RUNX1",
            "CHEK2",
            "LZTR1",
            "NF2",
            "SMARCB1"));
    genePanels.put(
        "skin",
        Arrays.asList(
            "AAGAB",
            "ABCA12",
            "ABCB6",
            "ABCC9",
            "ABHD5",
            "ACD",
            "ACTA2",
            "ACVRL1",
            "ADAM10",
            "ADAR",
            "AGPAT2",
            "ALDH18A1",
            "ALDH3A2",
            "ALOX12B",
            "ALOXE3",
            "ANTXR1",
            "AP1S1",
            "AP3B1",
            "APCDD1",
            "AQP5",
            "ATP2A2",
            "ATP2C1",
            "ATP6V0A2",
            "AXIN2",
            "B4GALT7",
            "BANF1",
            "BLM",
            "BLOC1S3",
            "BLOC1S6",
            "BRAF",
            "BSCL2",
            "C10ORF11",
            "C1R",
            "C1S",
            "CARD14",
            "CAV1",
            "CBL",
            "CCBE1",
            "CCM2",
            "CDH3",
            "CDSN",
            "CECR1",
            "CERS3",
            "CLDN1",
            "COL17A1",
            "COL3A1",
            "COL7A1",
            "CSTA",
            "CTC1",
            "CTSC",
            "CYP4F22",
            "DDB2",
            "DKC1",
            "DLX3",
            "DSG1",
            "DSG4",
            "DSP",
            "DST",
            "DTNBP1",
            "DYNC2LI1",
            "EDA",
            "EDAR",
            "EDARADD",
            "EDN3",
            "EDNRB",
            "ELOVL4",
            "ENG",
            "ENPP1",
            "EPG5",
            "EPHB4",
            "ERCC1",
            "ERCC2",
            "ERCC3",
            "ERCC4",
            "ERCC5",
            "ERCC6",
            "ERCC8",
            "EVC",
            "EVC2",
            "EXPH5",
            "FAT4",
            "FBN1",
            "FERMT1",
            "FGF10",
            "FGFR2",
            "FGFR3",
            "FLG",
            "FLT4",
            "FOXC2",
            "GATA2",
            "GDF2",
            "GJA1",
            "GJB2",
            "GJB3",
            "GJB4",
            "GJB6",
            "GJC2",
            "GPR143",
            "GRHL2",
            "GTF2E2",
            "GTF2H5",
            "GUCY1A3",
            "HOXC13",
            "HPS1",
            "HPS3",
            "HPS4",
            "HPS5",
            "HPS6",
            "HR",
            "IFT122",
            "IFT43",
            "IFT52",
            "ITGA3",
            "ITGA6",
            "ITGB4",
            "JAG1",
            "JUP",
            "KCNJ6",
            "KCTD1",
            "KDSR",
            "KIF11",
            "KIT",
            "KITLG",
            "KLHL24",
            "KRIT1",
            "KRT1",
            "KRT10",
            "KRT14",
            "KRT16",
            "KRT17",
            "KRT2",
            "KRT5",
            "KRT6A",
            "KRT6B",
            "KRT6C",
            "KRT74",
            "KRT81",
            "KRT83",
            "KRT85",
            "KRT86",
            "KRT9",
            "LAMA3",
            "LAMB3",
            "LAMC2",
            "LIPH",
            "LMNA",
            "LOR",
            "LPAR6",
            "LRP6",
            "LTBP3",
            "LYST",
            "LZTR1",
            "MAP2K1",
            "MBTPS2",
            "MC1R",
            "MITF",
            "MLPH",
            "MPLKIP",
            "MSX1",
            "MVK",
            "MYO5A",
            "NF1",
            "NF2",
            "NFKBIA",
            "NHP2",
            "NIPAL4",
            "NOP10",
            "NSDHL",
            "OBFC1",
            "OCA2",
            "OFD1",
            "PARN",
            "PAX3",
            "PAX9",
            "PDCD10",
            "PIEZO1",
            "PIK3R1",
            "PKP1",
            "PLEC",
            "PLIN1",
            "PNPLA1",
            "PNPLA2",
            "POC1A",
            "POFUT1",
            "POGLUT1",
            "POLD1",
            "POLH",
            "PORCN",
            "PPARG",
            "PSENEN",
            "PSMB8",
            "PTDSS1",
            "PTEN",
            "PTPN11",
            "PTRF",
            "PVRL1",
            "PVRL4",
            "PYCR1",
            "RAB27A",
            "RAF1",
            "RASA1",
            "RECQL4",
            "RNF213",
            "RTEL1",
            "SAMHD1",
            "SASH1",
            "SDR9C7",
            "SERPINB7",
            "SHOC2",
            "SLC24A5",
            "SLC25A24",
            "SLC27A4",
            "SLC45A2",
            "SLURP1",
            "SMAD4",
            "SMARCB1",
            "SNAP29",
            "SNRPE",
            "SOX10",
            "SOX18",
            "SPINK5",
            "SPRED1",
            "ST14",
            "ST3GAL5",
            "STK11",
            "STS",
            "SULT2B1",
            "SUMF1",
            "TERC",
            "TERT",
            "TGM1",
            "TGM5",
            "THSD1",
            "TINF2",
            "TP63",
            "TRPS1",
            "TRPV3",
            "TYR",
            "TYRP1",
            "UBR1",
            "USB1",
            "UVSSA",
            "VEGFC",
            "WDR19",
            "WDR35",
            "WNT10A",
            "WNT10B",
            "WRAP53",
            "WRN",
            "XPA",
            "XPC",
            "ZMPSTE24"));
    genePanels.put(
        "movement",
        Arrays.asList(
            "ADAR",
            "ADCY5",
            "AFG3L2",
            "ANO3",
            "APTX",
            "ARSA",
            "ATM",
            "ATP13A2",
            "ATP1A3",
            "ATP6AP2",
            "ATP7B",
            "C10orf2",
            "C19orf12",
            "CACNA1A",
            "COASY",
            "CP",
            "CYP27A1",
            "DCAF17",
            "DLAT",
            "DNAJC5",
            "DNAJC6",
            "FA2H",
            "FBXO7",
            "FTL",
            "GBA",
            "GCDH",
            "GCH1",
            "GLRA1",
            "GNAL",
            "KCNMA1",
            "KMT2B",
            "LRRK2",
            "MARS2",
            "MCOLN1",
            "MRE11A",
            "NKX2-1",
            "NPC1",
            "NPC2",
            "PANK2",
            "PARK2",
            "PARK7",
            "PDGFB",
            "PINK1",
            "PLA2G6",
            "PNKD",
            "PNKP",
            "POLG",
            "POLR3B",
            "PRKRA",
            "PRRT2",
            "SCP2",
            "SGCE",
            "SLC16A2",
            "SLC20A2",
            "SLC2A1",
            "SLC30A10",
            "SLC6A3",
            "SMPD1",
            "SNCA",
            "SPR",
            "SYNJ1",
            "TH",
            "THAP1",
            "TIMM8A",
            "TOR1A",
            "TOR1AIP1",
            "TPK1",
            "TRAPPC11",
            "TUBB4A",
            "VPS13A",
            "VPS35",
            "WDR45",
            "XPR1"));
    genePanels.put(
        "epilepsy",
        Arrays.asList(
            "ADSL",
            "ALDH5A1",
            "ALDH7A1",
            "ALG13",
            "ARHGEF9",
            "ARX",
            "ATP1A2",
            "ATP1A3",
            "ATRX",
            "BRAT1",
            "C12orf57",
            "CACNA1A",
            "CACNA2D2",
            "CARS2",
            "CASK",
            "CDKL5",
            "CHD2",
            "CHRNA2",
            "CHRNA4",
            "CHRNB2",
            "CLCN4",
            "CLN2",
            "(TPP1)",
            "CLN3",
            "CLN5",
            "CLN6",
            "CLN8",
            "CNTNAP2",
            "CSTB",
            "CTSD",
            "DEPDC5",
            "DNAJC5",
            "DNM1",
            "DOCK7",
            "DYRK1A",
            "EEF1A2",
            "EFHC1",
            "EHMT1",
            "EPM2A",
            "FARS2",
            "FOLR1",
            "FOXG1",
            "FRRS1L",
            "GABBR2",
            "GABRA1",
            "GABRB2",
            "GABRB3",
            "GABRG2",
            "GAMT",
            "GATM",
            "GLRA1",
            "GNAO1",
            "GOSR2",
            "GRIN1",
            "GRIN2A",
            "GRIN2B",
            "HCN1",
            "HNRNPU",
            "IER3IP1",
            "IQSEC2",
            "ITPA",
            "JMJD1C",
            "KANSL1",
            "KCNA2",
            "KCNB1",
            "KCNC1",
            "KCNH2",
            "KCNJ10",
            "KCNMA1",
            "KCNQ2",
            "KCNQ3",
            "KCNT1",
            "KCTD7",
            "LGI1",
            "LIAS",
            "MBD5",
            "MECP2",
            "MEF2C",
            "MFSD8",
            "MTOR",
            "NEDD4L",
            "NEXMIF",
            "NGLY1",
            "NHLRC1",
            "NPRL3",
            "NRXN1",
            "PACS1",
            "PCDH19",
            "PIGA",
            "PIGN",
            "PIGO",
            "PLCB1",
            "PNKD",
            "PNKP",
            "PNPO",
            "POLG",
            "PPT1",
            "PRICKLE1",
            "PRIMA1",
            "PRRT2",
            "PURA",
            "QARS",
            "RELN",
            "ROGDI",
            "SATB2",
            "SCARB2",
            "SCN1A",
            "SCN1B",
            "SCN2A",
            "SCN3A",
            "SCN8A",
            "SCN9A",
            "SERPINI1",
            "SGCE",
            "SIK1",
            "SLC12A5",
            "SLC13A5",
            "SLC19A3",
            "SLC25A12",
            "SLC25A22",
            "SLC2A1",
            "SLC35A2",
            "SLC6A1",
            "SLC6A8",
            "SLC9A6",
            "SMC1A",
            "SNX27",
            "SPATA5",
            "SPTAN1",
            "ST3GAL5",
            "STRADA",
            "STX1B",
            "STXBP1",
            "SYN1",
            "SYNGAP1",
            "SYNJ1",
            "SZT2",
            "TBC1D24",
            "TCF4",
            "TPK1",
            "TSC1",
            "TSC2",
            "UBE3A",
            "WDR45",
            "WWOX",
            "ZDHHC9",
            "ZEB2"));

    // variants maps a category key to its list, and genePanels maps a panel name to its gene
    // symbols.
    Map<String, Object> dataModel = new HashMap<>();
    dataModel.put("variants", variantMap);
    dataModel.put("genePanels", genePanels);

    return dataModel;
  }

  /**
   * Chooses decompression by file name only: a path ending in .gz goes through GZIPInputStream and
   * anything else is read as plain text. Both are decoded as UTF-8.
   */
  private VcfReader createVcfReader(String inputPath) {
    VcfReader vcfReader;
    try {
      // GZIPInputStream reads the gzip header in its constructor, so a .gz file that is not gzip
      // data fails here with an IOException.
      if (inputPath.endsWith(".gz")) {
        vcfReader =
            new VcfReader(
                new InputStreamReader(
                    new GZIPInputStream(new FileInputStream(new File(inputPath))),
                    StandardCharsets.UTF_8));
      } else {
        vcfReader =
            new VcfReader(
                new InputStreamReader(
                    new FileInputStream(new File(inputPath)), StandardCharsets.UTF_8));
      }
    } catch (FileNotFoundException e) {
      // FileNotFoundException must be caught before its superclass IOException. Both become a
      // RuntimeException whose message names the path.
      throw new RuntimeException(inputPath + " does not exist");
    } catch (IOException e) {
      throw new RuntimeException("error occurred reading " + inputPath);
    }
    return vcfReader;
  }

  /**
   * Each justification pattern is applied with matches(), so it must cover the whole string, and
   * the lazy groups stretch as far as needed to reach the following literal text. Each pattern
   * ends with one more character of any kind.
   */
  private static final Pattern MAF_AND_CADD_PATTERN =
      Pattern.compile(
          "Variant_MAF_of_(.+?)_is_rare_enough_to_be_potentially_pathogenic_and_its_CADD_score_of_(.+?)_is_greater_than_a_global_threshold_of_(.+?).");
  private static final Pattern GENE_CADD_PATTERN =
      Pattern.compile("Variant_CADD_score_of_(.+?)_is_greater_than_(.+?)_for_this_gene.");
  private static final Pattern INFORMATIVE_CADD_PATTERN =
      Pattern.compile(
          "Variant_CADD_score_of_(.+?)_is_greater_than_(.+?)_in_a_gene_for_which_CADD_scores_are_informative.");

  /**
   * Tries the three CADD patterns and then four suffix checks, in that order, and returns the
   * first hit. Unmatched text comes back with underscores turned into spaces, e.g. Some_free_text
   * becomes Some free text.
   */
  private String mapJustification(String justificationStr) {
    Matcher mafAndCaddMatcher = MAF_AND_CADD_PATTERN.matcher(justificationStr);
    // e.g.
    // Variant_MAF_of_0.001_is_rare_enough_to_be_potentially_pathogenic_and_its_CADD_score_of_28.1_is_greater_than_a_global_threshold_of_25.
    // gives MAF=0.001 CADD=28.1>25, because the last character is taken by the pattern's final
    // dot.
    if (mafAndCaddMatcher.matches()) {
      return String.format(
          "MAF=%s CADD=%s>%s",
          mafAndCaddMatcher.group(1),
          mafAndCaddMatcher.group(2),
          mafAndCaddMatcher.group(3));
    }
    Matcher geneCaddMatcher = GENE_CADD_PATTERN.matcher(justificationStr);
    // e.g. Variant_CADD_score_of_30.2_is_greater_than_22.5_for_this_gene. gives CADD=30.2>22.5.
    if (geneCaddMatcher.matches()) {
      return String.format("CADD=%s>%s", geneCaddMatcher.group(1), geneCaddMatcher.group(2));
    }
    Matcher informativeCaddMatcher = INFORMATIVE_CADD_PATTERN.matcher(justificationStr);
    // Same shape as the previous case, with (informative) appended so the two sources stay
    // distinguishable in the report.
    if (informativeCaddMatcher.matches()) {
      return String.format(
          "CADD=%s>%s (informative)",
          informativeCaddMatcher.group(1),
          informativeCaddMatcher.group(2));
    }
    // matches() needs the whole string, so the suffix decides. A string ending in
    // Pathogenic__other fails this check and reaches the third one. Likely_pathogenic, with its
    // lower-case p, never matches this first check.
    if (justificationStr.matches("CLINVAR(.+?)Pathogenic")) return "ClinVar:P";
    if (justificationStr.matches("CLINVAR(.+?)Likely_pathogenic")) return "ClinVar:LP";
    if (justificationStr.matches("CLINVAR(.+?)Pathogenic__other")) return "ClinVar:P,other";
    if (justificationStr.matches("VKGL(.+?)LP_and_or_P")) return "VKGL:LP,P";

    return justificationStr.replace('_', ' ');
  }
}
