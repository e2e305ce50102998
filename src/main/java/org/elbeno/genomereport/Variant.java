/*
 * Holds one reported variant as a mutable bean: every field starts unset (null, or 0 for pos and
 * caddScore) and is filled through its setter, then read back unchanged through the matching
 * getter. The setters do no checks or conversion, so whatever builds an instance decides which
 * fields get values and in what form.
 */
package org.elbeno.genomereport;

import java.util.List;

/**
 * One reported variant: a VCF record's columns together with what one of its RLV entries, its ANN
 * and CADD_SCALED entries and its sample say about it. The template reads it through the getters.
 */
public class Variant {
  private String chrom;
  private int pos;
  private String id;
  private String ref;
  private String alt;
  /**
   * QUAL is kept as text, so a '.' column can be stored as it stands rather than as a number.
   */
  private String qual;
  private String filter;
  /**
   * The setter stores the given list itself, so later changes to that list show through getInfo;
   * the same holds for genePhenotypes.
   */
  private List<String> info;
  private String effect;
  private String cdna;
  /**
   * Boxed so that a missing genotype quality can be held as null, which an int field could not.
   */
  private Integer genotypeQuality;
  /**
   * Primitive, so a variant whose score was never set reads back as 0.0 rather than null.
   */
  private double caddScore;
  private String transcript;
  private String gene;
  private String classification;
  private String justification;
  private List<String> genePhenotypes;

  public String getChrom() {
    return chrom;
  }

  public void setChrom(String chrom) {
    this.chrom = chrom;
  }

  public int getPos() {
    return pos;
  }

  public void setPos(int pos) {
    this.pos = pos;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getRef() {
    return ref;
  }

  public void setRef(String ref) {
    this.ref = ref;
  }

  public String getAlt() {
    return alt;
  }

  public void setAlt(String alt) {
    this.alt = alt;
  }

  public String getQual() {
    return qual;
  }

  public void setQual(String qual) {
    this.qual = qual;
  }

  public String getFilter() {
    return filter;
  }

  public void setFilter(String filter) {
    this.filter = filter;
  }

  public List<String> getInfo() {
    return info;
  }

  public void setInfo(List<String> info) {
    this.info = info;
  }

  public String getEffect() {
    return effect;
  }

  public void setEffect(String effect) {
    this.effect = effect;
  }

  public String getCdna() {
    return cdna;
  }

  public void setCdna(String cdna) {
    this.cdna = cdna;
  }

  public Integer getGenotypeQuality() {
    return genotypeQuality;
  }

  public void setGenotypeQuality(Integer genotypeQuality) {
    this.genotypeQuality = genotypeQuality;
  }

  public double getCaddScore() {
    return caddScore;
  }

  public void setCaddScore(double caddScore) {
    this.caddScore = caddScore;
  }

  public String getTranscript() {
    return transcript;
  }

  public void setTranscript(String transcript) {
    this.transcript = transcript;
  }

  public String getGene() {
    return gene;
  }

  public void setGene(String gene) {
    this.gene = gene;
  }

  public String getClassification() {
    return classification;
  }

  public void setClassification(String classification) {
    this.classification = classification;
  }

  public String getJustification() {
    return justification;
  }

  public void setJustification(String justification) {
    this.justification = justification;
  }

  public List<String> getGenePhenotypes() {
    return genePhenotypes;
  }

  public void setGenePhenotypes(List<String> genePhenotypes) {
    this.genePhenotypes = genePhenotypes;
  }
}
