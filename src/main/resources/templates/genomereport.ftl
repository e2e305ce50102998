<#ftl output_format="HTML">
<#-- The report page. variants.cat1 to variants.cat10 hold the ten categories, and genePanels maps
     each panel's name to its genes; both come from GenomeReportGenerator.createDataModel. -->
<#assign categoryTitles = [
  "Affected, reported pathogenic", "Affected, predicted pathogenic",
  "Homozygous, reported pathogenic", "Homozygous, predicted pathogenic",
  "Heterozygous, reported pathogenic", "Heterozygous, predicted pathogenic",
  "VUS, reported pathogenic", "VUS, predicted pathogenic",
  "Carrier, reported pathogenic", "Carrier, predicted pathogenic"]>
<#-- One table row for each variant; a missing value shows blank. -->
<#macro variantTable variantList>
<table border="1">
  <tr><th>Gene</th><th>Position</th><th>ID</th><th>Ref</th><th>Alt</th><th>Qual</th><th>Filter</th><th>Transcript</th><th>Effect</th><th>cDNA</th><th>Classification</th><th>Justification</th><th>CADD</th><th>GQ</th><th>Phenotypes</th><th>Other INFO</th></tr>
<#list variantList as v>
  <tr><td>${v.gene!}</td><td>${v.chrom!}:${v.pos?c}</td><td>${v.id!}</td><td>${v.ref!}</td><td>${v.alt!}</td><td>${v.qual!}</td><td>${v.filter!}</td><td>${v.transcript!}</td><td>${v.effect!}</td><td>${v.cdna!}</td><td>${v.classification!}</td><td>${v.justification!}</td><td>${v.caddScore}</td><td>${(v.genotypeQuality?c)!}</td><td>${(v.genePhenotypes![])?join("; ")}</td><td>${(v.info![])?join("; ")}</td></tr>
</#list>
</table>
</#macro>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Genome report</title>
</head>
<body>
<h1>Genome report</h1>
<#list categoryTitles as title>
<h2>Category ${title?counter?c}: ${title}</h2>
<#assign categoryVariants = variants["cat" + title?counter?c]>
<#if categoryVariants?has_content>
<@variantTable categoryVariants/>
<#else>
<p>No variants in this category.</p>
</#if>
</#list>
<h1>Gene panels</h1>
<#list genePanels as panelName, panelGenes>
<h2>Panel: ${panelName}</h2>
<#assign panelVariants = []>
<#list 1..10 as i>
<#list variants["cat" + i?c] as v>
<#if panelGenes?seq_contains(v.gene)><#assign panelVariants = panelVariants + [v]></#if>
</#list>
</#list>
<#if panelVariants?has_content>
<@variantTable panelVariants/>
<#else>
<p>No variants in this panel.</p>
</#if>
</#list>
</body>
</html>
