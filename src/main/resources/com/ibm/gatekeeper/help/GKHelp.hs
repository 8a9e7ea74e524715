<?xml version="1.0" encoding="ISO-8859-1"?>
<!-- The client's help. Its views' labels and the tag attributes of the TOC and index are keys of
     the client's resource bundle. -->
<helpset version="2.0">
  <title>Help</title>
  <maps>
    <homeID>helphelp</homeID>
    <mapref location="GKHelpMap.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>jhContents</label>
    <type>com.ibm.gatekeeper.gui.help.WGTocView</type>
    <data>GKHelpTOC.xml</data>
  </view>
  <view>
    <name>Index</name>
    <label>jhIndex</label>
    <type>com.ibm.gatekeeper.gui.help.WGIndexView</type>
    <data>GKHelpIndex.xml</data>
  </view>
  <view>
    <name>Search</name>
    <label>jhSearch</label>
    <type>com.ibm.gatekeeper.gui.help.WGSearchView</type>
    <data engine="com.sun.java.help.search.DefaultSearchEngine">JavaHelpSearch</data>
  </view>
</helpset>
