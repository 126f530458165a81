<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns an imsmanifest.xml (any namespace) into plain elements named prefix-localName, attributes prefix-name. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:template match="*">
    <xsl:variable name="ns" select="namespace-uri()"/>
    <xsl:variable name="p">
      <xsl:choose>
        <xsl:when test="contains($ns, 'adlcp')">adlcp</xsl:when>
        <xsl:when test="contains($ns, 'imsss')">imsss</xsl:when>
        <xsl:when test="contains($ns, 'adlnav')">adlnav</xsl:when>
        <xsl:when test="contains($ns, 'adlseq')">adlseq</xsl:when>
        <xsl:otherwise>imscp</xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="n">
      <xsl:choose>
        <xsl:when test="local-name() = 'datafromlms'">dataFromLMS</xsl:when>
        <xsl:when test="local-name() = 'timelimitaction'">timeLimitAction</xsl:when>
        <xsl:otherwise><xsl:value-of select="local-name()"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:element name="{$p}-{$n}">
      <xsl:for-each select="@*">
        <xsl:attribute name="{translate(name(), ':', '-')}"><xsl:value-of select="."/></xsl:attribute>
      </xsl:for-each>
      <xsl:apply-templates/>
    </xsl:element>
  </xsl:template>
</xsl:stylesheet>
