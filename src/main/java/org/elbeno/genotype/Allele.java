package org.elbeno.genotype;

/** A reference or alternate allele as written in a VCF column, such as "A" or "<DEL>". */
public class Allele {
  private final String allele;

  public Allele(String allele) {
    this.allele = allele;
  }

  /**
   * Returned exactly as written, so a symbolic allele keeps its angle brackets.
   */
  public String getAlleleAsString() {
    return allele;
  }
}
