<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:li="http://xml.accenture.com/sdp/mantain/bbyOfferLineItem"
                xmlns:t="http://xml.accenture.com/sdp/core/1/som/sdpsolutionoffer"
                xmlns:pr="http://xml.accenture.com/sdp/core/1/prm/sdpprofile"
                xmlns:at="http://xml.accenture.com/sdp/core/1/prm/sdpattribute"
                exclude-result-prefixes="li">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:template match="/li:BbyOfferLineItem">
    <t:sdpsolutionoffer>
      <xsl:for-each select="li:id"><t:id><xsl:value-of select="."/></t:id></xsl:for-each>
      <xsl:for-each select="li:name"><t:name><xsl:value-of select="."/></t:name></xsl:for-each>
      <xsl:for-each select="li:description"><t:description><xsl:value-of select="."/></t:description></xsl:for-each>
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
    </t:sdpsolutionoffer>
  </xsl:template>
</xsl:stylesheet>
