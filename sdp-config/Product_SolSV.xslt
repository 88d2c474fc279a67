<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:li="http://xml.accenture.com/sdp/mantain/productLineItem"
                xmlns:t="http://xml.accenture.com/sdp/core/1/som/sdpsolutionservicevariant"
                xmlns:pr="http://xml.accenture.com/sdp/core/1/prm/sdpprofile"
                xmlns:at="http://xml.accenture.com/sdp/core/1/prm/sdpattribute"
                exclude-result-prefixes="li">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:template match="/li:ProductLineItem">
    <t:sdpsolutionservicevariant>
      <xsl:for-each select="li:id"><t:id><xsl:value-of select="."/></t:id></xsl:for-each>
      <xsl:for-each select="li:name"><t:servicevariantname><xsl:value-of select="."/></t:servicevariantname></xsl:for-each>
      <xsl:for-each select="li:description"><t:servicevariantdescription><xsl:value-of select="."/></t:servicevariantdescription></xsl:for-each>
      <t:profilecollection>
        <pr:sdpprofile>
          <pr:attributecollection>
            <xsl:for-each select="li:attribute">
              <at:sdpattribute>
                <at:value><xsl:value-of select="li:value"/></at:value>
                <at:detailname><xsl:value-of select="li:name"/></at:detailname>
              </at:sdpattribute>
            </xsl:for-each>
          </pr:attributecollection>
        </pr:sdpprofile>
      </t:profilecollection>
    </t:sdpsolutionservicevariant>
  </xsl:template>
</xsl:stylesheet>
